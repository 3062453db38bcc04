#!/usr/bin/env python3
"""Puts the AndroidX AARs on the class paths and links their resources with the library's.

Usage: aar.py <target dir> <library main dir>
- the classes of target/aar/main/*.aar go to target/classes, those of the AARs that only the
  tests use (in target/aar/test with all the others) to target/test-classes (Maven puts no AAR
  on a class path);
- aapt links the library's res with each AAR's res into target/resources.ap_ and writes the
  library's R to target/generated-sources/r;
- each AAR package gets its own R, with the merged ids, in target/generated-sources/aar-r."""
import glob, os, re, subprocess, sys, zipfile

target, main = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    jar.extractall(out, [n for n in jar.namelist() if n != "META-INF/MANIFEST.MF"])


def unpack_res(aar, out):
    """Extracts res/, R.txt and the manifest, in forms that aapt 1 accepts."""
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist()
                 if (n.startswith("res/") and not n.endswith("/")) or n in ("R.txt", "AndroidManifest.xml")]
        z.extractall(out, names)
    for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
        with open(values, encoding="utf-8") as f:
            text = f.read()
        text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
        text = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                      lambda tag: re.sub(r'\s+format="[^"]*"', "", tag.group(0)), text)
        with open(values, "w", encoding="utf-8") as f:
            f.write(text)


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { values }'."""
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in filter(str.strip, f):
            kind, rtype, name, value = line.strip().split(" ", 3)
            symbols[(rtype, name)] = (kind, value)
    return symbols


def write_r(package, names, merged, out):
    types = {}
    for rtype, name in names:
        if (rtype, name) in merged:
            types.setdefault(rtype, []).append((name,) + merged[(rtype, name)])
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(types):
        lines.append("  public static final class %s {" % rtype)
        lines += ["    public static %s %s = %s;" % (kind, name, value) for name, kind, value in types[rtype]]
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


os.makedirs(os.path.join(target, "tmp"), exist_ok=True)
for aar in glob.glob(os.path.join(target, "aar", "main", "*.aar")):
    unpack_classes(aar, os.path.join(target, "classes"))
for aar in glob.glob(os.path.join(target, "aar", "test", "*.aar")):
    if not os.path.exists(os.path.join(target, "aar", "main", os.path.basename(aar))):
        unpack_classes(aar, os.path.join(target, "test-classes"))

aars = []
for aar in sorted(glob.glob(os.path.join(target, "aar", "main", "*.aar"))):
    out = os.path.join(target, "aar-res", os.path.basename(aar)[:-4])
    unpack_res(aar, out)
    aars.append(out)

r_dir = os.path.join(target, "generated-sources", "r")
os.makedirs(r_dir, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", os.path.join(main, "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(main, "res")]
for out in aars:
    if os.path.isdir(os.path.join(out, "res")):
        command += ["-S", os.path.join(out, "res")]
command += ["-J", r_dir, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", target]
subprocess.run(command, check=True)

merged = read_symbols(os.path.join(target, "R.txt"))
packages = {}
for out in aars:
    r_txt = os.path.join(out, "R.txt")
    if os.path.isfile(r_txt):
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        packages.setdefault(package, set()).update(read_symbols(r_txt))
for package, names in packages.items():
    write_r(package, sorted(names), merged, os.path.join(target, "generated-sources", "aar-r"))
