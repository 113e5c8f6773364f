load("sol.demo.Greeter.js");

print(sol.demo.Greeter.greet("ELO"));
