// Part of the scripts library stand-in's installer module: exports the package named by the last segment
// of a repository path from the index server into an eloinst. Arguments: package path, work folder, eloinst file.
(function (packagePath, eloinst) {
  var name = packagePath.split("/").pop();
  java.nio.file.Files.createDirectories(eloinst.getParent());
  ixConnection.ix().getPackage(name, eloinst);
  print("package " + name + " exported to " + eloinst);
})(args[0], java.nio.file.Paths.get(args[2]));
