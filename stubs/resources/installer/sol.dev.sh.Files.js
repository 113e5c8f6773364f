// Part of the scripts library stand-in's installer module: file helpers shared by the installer scripts.
var sol = sol || {};
sol.dev = sol.dev || {};
sol.dev.sh = sol.dev.sh || {};

sol.dev.sh.Files = {
  path: function (name) {
    return java.nio.file.Paths.get(name);
  },

  // Opens a zip file as a file system, hands its root to work and closes it; with create, a missing zip
  // is made.
  withZip: function (file, create, work) {
    var options = new java.util.HashMap();
    options.put("create", String(!!create));
    var zip = java.nio.file.FileSystems.newFileSystem(java.net.URI.create("jar:" + file.toUri()), options);
    try {
      work(zip.getPath("/"));
    } finally {
      zip.close();
    }
  },

  children: function (folder) {
    var stream = java.nio.file.Files.list(folder);
    try {
      return Array.prototype.slice.call(stream.toArray());
    } finally {
      stream.close();
    }
  },

  // Copies the files below source to target, each replacing a file of its name; folders are made for
  // the files only, so an empty folder is not copied.
  copyTree: function (source, target) {
    var Files = java.nio.file.Files;
    if (Files.isDirectory(source)) {
      sol.dev.sh.Files.children(source).forEach(function (child) {
        sol.dev.sh.Files.copyTree(child, target.resolve(String(child.getFileName()).replace(/\/$/, "")));
      });
    } else {
      Files.createDirectories(target.getParent());
      Files.copy(source, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
  }
};
