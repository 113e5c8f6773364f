// Part of the scripts library stand-in's jasmine module: sets Jasmine up in Rhino. Rhino has no timers and
// no console: setTimeout queues its callbacks, which sol.dev.jasmine.runTimers() runs in order until none is
// left, and console prints.
var sol = sol || {};
sol.dev = sol.dev || {};
sol.dev.jasmine = sol.dev.jasmine || {};

(function (global) {
  var timers = {};
  var lastId = 0;
  global.setTimeout = function (callback) {
    timers[++lastId] = callback;
    return lastId;
  };
  global.clearTimeout = function (id) {
    delete timers[id];
  };
  global.console = { log: print, info: print, warn: print, error: print };
  sol.dev.jasmine.runTimers = function () {
    for (var ids = Object.keys(timers); ids.length; ids = Object.keys(timers)) {
      var callback = timers[ids[0]];
      delete timers[ids[0]];
      callback();
    }
  };
})(this);

load("jasmine.js");
var jasmine = jasmineRequire.core(jasmineRequire);
(function (global, jasmineInterface) {
  for (var property in jasmineInterface) {
    global[property] = jasmineInterface[property];
  }
})(this, jasmineRequire.interface(jasmine, jasmine.getEnv()));
