#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: unpacks the AAR dependencies, links the app's
resources with theirs through Debian's aapt 1, and writes the app's R, each library's R and the
resources apk that Robolectric loads."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
UNPACKED = os.path.join(TARGET, "aar-unpacked")
GEN = os.path.join(TARGET, "generated-sources", "r")
SYMBOLS = os.path.join(TARGET, "aapt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.melmemex.ystjs"


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(UNPACKED, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fix_values(os.path.join(out, "res"))
    jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
    for jar in jars:
        if not os.path.isfile(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith(".class") and not entry.endswith("module-info.class"):
                    z.extract(entry, classes_dir)
    return out


def fix_values(res):
    """Rewrites the aapt2 forms that aapt 1 rejects."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                       lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), fixed)
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)


def read_symbols(path):
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def library_package(folder):
    with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def write_library_r(packages, app_symbols):
    for package, symbol_files in packages.items():
        if package == APP_PACKAGE:
            continue
        types = {}
        for path in symbol_files:
            for (kind, name) in read_symbols(path):
                if (kind, name) in app_symbols:
                    types.setdefault(kind, set()).add(name)
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind in sorted(types):
            lines.append("    public static final class %s {" % kind)
            for name in sorted(types[kind]):
                java_type, value = app_symbols[(kind, name)]
                lines.append("        public static final %s %s = %s;" % (java_type, name, value))
            lines.append("    }")
        lines.append("}")
        folder = os.path.join(GEN, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")


def main():
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(SYMBOLS, exist_ok=True)
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(TARGET, "aar", "main", "*.aar"))}
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "test", "*.aar"))):
        if os.path.basename(aar) not in main_aars:
            unpack(aar, os.path.join(TARGET, "test-classes"))

    res_dirs, assets, packages, ids = [], [], {}, set()
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "main", "*.aar"))):
        folder = unpack(aar, os.path.join(TARGET, "classes"))
        if os.path.isdir(os.path.join(folder, "res")):
            res_dirs.append(os.path.join(folder, "res"))
        if os.path.isdir(os.path.join(folder, "assets")):
            assets.append(os.path.join(folder, "assets"))
        symbols = os.path.join(folder, "R.txt")
        if os.path.isfile(symbols):
            packages.setdefault(library_package(folder), []).append(symbols)
            ids.update(name for (kind, name) in read_symbols(symbols) if kind == "id")

    # Library layouts use @id/x before any @+id/x: declare every library id up front.
    ids_res = os.path.join(UNPACKED, "_ids", "res", "values")
    os.makedirs(ids_res, exist_ok=True)
    with open(os.path.join(ids_res, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s</resources>\n" % "".join(
            '    <item type="id" name="%s"/>\n' % name for name in sorted(ids)))

    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(BASE, "src", "main", "res")]
    for res in res_dirs + [os.path.dirname(ids_res)]:
        command += ["-S", res]
    for folder in assets:
        command += ["-A", folder]
    command += ["-J", GEN, "--output-text-symbols", SYMBOLS,
                "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)
    write_library_r(packages, read_symbols(os.path.join(SYMBOLS, "R.txt")))


if __name__ == "__main__":
    main()
