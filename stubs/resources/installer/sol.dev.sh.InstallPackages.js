// Part of the scripts library stand-in's installer module: sends an eloinst to the index server, which
// keeps it under the file's base name. Arguments: mode (deploy), eloinst file, work folder.
(function (mode, eloinst) {
  var name = String(eloinst.getFileName()).replace(/\.eloinst$/, "");
  ixConnection.ix().putPackage(name, eloinst);
  print(mode + ": package " + name + " sent to the index server");
})(args[0], java.nio.file.Paths.get(args[1]));
