// Part of the scripts library stand-in's tests module: specs run without an index server, so the test
// connection handler opens no connection.
var sol = sol || {};
sol.test = sol.test || {};
sol.test.ix = sol.test.ix || {};
sol.test.ix.ConnectionHandler = {
  connection: null
};
