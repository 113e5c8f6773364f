// Part of the scripts library stand-in's installer module: unpacks an eloinst into a source folder and
// expands its install.data/RepoData.zip into install.data/RepoData/. Arguments: eloinst file, source folder.
load("sol.dev.sh.Files.js");

(function (F, eloinst, outdir) {
  F.withZip(eloinst, false, function (root) {
    F.copyTree(root, outdir);
  });
  var installData = outdir.resolve("install.data");
  var repoDataZip = installData.resolve("RepoData.zip");
  if (java.nio.file.Files.exists(repoDataZip)) {
    F.withZip(repoDataZip, false, function (root) {
      F.copyTree(root, installData.resolve("RepoData"));
    });
    java.nio.file.Files.delete(repoDataZip);
  }
})(sol.dev.sh.Files, sol.dev.sh.Files.path(args[0]), sol.dev.sh.Files.path(args[1]));
