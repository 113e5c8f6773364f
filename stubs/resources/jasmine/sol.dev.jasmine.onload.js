// Part of the scripts library stand-in's jasmine module: executes the specs the suite files registered,
// reports each one through the "out" logger and writes the counts into the "testResult" scope property.
(function (env) {
  var passed = 0;
  var failed = 0;
  env.addReporter({
    specDone: function (result) {
      if (result.status === "failed") {
        failed++;
        out.error("FAILED " + result.fullName + ": " + result.failedExpectations.map(function (e) {
          return e.message;
        }).join("; "));
      } else if (result.status === "passed") {
        passed++;
        out.lifecycle("PASSED " + result.fullName);
      }
    }
  });
  env.execute();
  sol.dev.jasmine.runTimers();
  testResult.setSuccess(passed);
  testResult.setFailed(failed);
})(jasmine.getEnv());
