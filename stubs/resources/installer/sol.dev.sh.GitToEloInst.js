// Part of the scripts library stand-in's installer module: builds an eloinst from a solution's source
// folder. Arguments: source folder, eloinst file, work folder, version, commit hash, repository data path.
// The repository data folder is packed as <name>.zip; the other entries of the source folder stand as they are.
load("sol.dev.sh.Files.js");

(function (F, gitDir, eloinst, workdir, version, commitHash, repoDataPath) {
  var Files = java.nio.file.Files;
  var repoDataName = repoDataPath.replace(/^\//, "");
  var repoDataZip = workdir.resolve(repoDataName + ".zip");
  Files.createDirectories(workdir);
  Files.deleteIfExists(repoDataZip);
  Files.deleteIfExists(eloinst);
  F.withZip(repoDataZip, true, function (root) {
    F.copyTree(gitDir.resolve(repoDataName), root);
  });
  F.withZip(eloinst, true, function (root) {
    F.children(gitDir).forEach(function (child) {
      var name = String(child.getFileName());
      if (name != repoDataName) {
        F.copyTree(child, root.resolve(name));
      }
    });
    Files.copy(repoDataZip, root.resolve(repoDataName + ".zip"));
  });
  print("eloinst " + eloinst.getFileName() + " version " + version + " (" + commitHash + ") assembled");
})(sol.dev.sh.Files, sol.dev.sh.Files.path(args[0]), sol.dev.sh.Files.path(args[1]), sol.dev.sh.Files.path(args[2]), args[3], args[4], args[5]);
