var sol = sol || {};
sol.demo = sol.demo || {};

sol.demo.Greeter = {
  greet: function (name) {
    return "Hello, " + name;
  }
};
