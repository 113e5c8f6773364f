load("sol.demo.Greeter.js");

describe("sol.demo.Greeter", function () {
  it("greets by name", function () {
    expect(sol.demo.Greeter.greet("ELO")).toBe("Hello, ELO");
  });
});
