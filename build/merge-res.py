#!/usr/bin/env python3
"""Merge the app's res/ and the AARs' res/ folders into ONE res folder that
Debian's aapt (v1, Android 10) compiles against the API-29 framework-res.apk.

aapt v1 cannot take the libraries as separate -S overlays: an attr with enum
values defined in two of them fails ("already defined with incompatible
format"), and newer AARs carry things it does not know. So, like the old
Android Gradle plugin's merger, this writes one tree:

  * values*: one values.xml per folder; for each (type, name) the copy of the
    highest priority wins (app > libraries in the order given > support libs);
    every attr is defined once (top level), declare-styleables are the union of
    their attrs; <id name=x/> becomes <item type="id" name="x"/>; aapt2-only
    tags (macro, overlayable, staging-public-group) are dropped.
  * file resources (layout, drawable, color, anim, xml, font, ...): highest
    priority wins.
  * anything the API-29 framework does not have is dropped: folders with a
    -vNN qualifier above 29, android:X attributes, style items and styleable
    entries whose attr is not in framework-res (android:lStar, ...).
  * old support library (android.support.*) vs AndroidX: where both ship a
    layout or string of the same name with different content (their layouts
    name their own widget classes), the support copy is kept as
    <name>__support, references inside the support libraries point at it, and
    fix-r (below) makes the support packages' R classes use its id.

usage:
  merge-res.py merge --out DIR --framework APK --map MAP.json --app RESDIR \
                     --lib PKG=RESDIR [--lib PKG=RESDIR ...]
  merge-res.py fix-r --rdir GENERATED_R_DIR --app-package PKG --map MAP.json --android-jar ANDROID_ALL_JAR
"""
import json
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

ANDROID_NS = "http://schemas.android.com/apk/res/android"
for p, u in (("android", ANDROID_NS), ("tools", "http://schemas.android.com/tools"),
             ("app", "http://schemas.android.com/apk/res-auto"),
             ("xliff", "urn:oasis:names:tc:xliff:document:1.2")):
    ET.register_namespace(p, u)

MAX_API = 29
DROP_TAGS = {"eat-comment", "skip", "macro", "overlayable", "staging-public-group",
             "staging-public-group-final", "java-symbol"}
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
               "integer": "integer", "fraction": "fraction", "style": "style",
               "string-array": "array", "integer-array": "array", "array": "array",
               "plurals": "plurals", "drawable": "drawable", "public": "public"}
RENAMEABLE = {"layout", "string"}   # support-vs-androidx conflicts handled by renaming
SUFFIX = "__support"


def framework_public(apk):
    """{'attr': {...}, 'style': {...}, ...}: public resources of framework-res."""
    out = subprocess.run(["aapt", "dump", "resources", apk], capture_output=True, text=True).stdout
    pub = {}
    for m in re.finditer(r"spec resource 0x[0-9a-f]+ android:(\w+)/(\S+): flags=0x([0-9a-f]+)", out):
        if int(m.group(3), 16) & 0x40000000:
            pub.setdefault(m.group(1), set()).add(m.group(2))
    return pub


def api_of(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


class Merger:
    def __init__(self, fw, force=()):
        self.fw = fw
        self.force = set(force)      # (type, name) whose support copies get renamed
        self.wanted = set()          # conflicts found (first pass)
        self.attr_defs = {}          # name -> Element (first = highest priority)
        self.styleables = {}         # name -> [attr names]
        self.values = {}             # folder -> {(type, name): Element}
        self.files = {}              # (folder, resname) -> (path, filename, origin)
        self.dropped = {}            # what was left out, for the log
        self.renames = {}            # (type, name) -> new name (support copies)
        self.styleable_newer = {}    # styleable -> [android attrs newer than API 29]

    def note(self, what):
        self.dropped[what] = self.dropped.get(what, 0) + 1

    def known_android_attr(self, name):
        return name in self.fw.get("attr", set())

    # ---- values -----------------------------------------------------------
    def clean_android_refs(self, el):
        """Drop style items / styleable entries naming unknown android: attrs."""
        for child in list(el):
            n = child.get("name", "")
            if child.tag in ("item", "attr") and n.startswith("android:"):
                if not self.known_android_attr(n[8:]):
                    el.remove(child)
                    self.note(f"android:{n[8:]} (API>29 attr)")

    def add_values(self, folder, path, origin):
        try:
            root = ET.parse(path).getroot()
        except ET.ParseError as e:
            print(f"merge-res: skipped unparsable {path}: {e}", file=sys.stderr)
            return
        vals = self.values.setdefault(folder, {})
        for el in list(root):
            if not isinstance(el.tag, str):
                continue
            tag = el.tag
            if tag in DROP_TAGS:
                continue
            if tag == "id":
                el = ET.Element("item", {"type": "id", "name": el.get("name")})
                tag = "item"
            name = el.get("name")
            if name is None:
                continue
            if tag == "attr":
                self.add_attr_def(el, origin)
                continue
            if tag == "declare-styleable":
                lst = self.styleables.setdefault(name, [])
                for a in el.findall("attr"):
                    an = a.get("name")
                    if an.startswith("android:"):
                        if not self.known_android_attr(an[8:]):
                            self.note(f"android:{an[8:]} (API>29 attr)")
                            lst2 = self.styleable_newer.setdefault(name, [])
                            if an[8:] not in lst2:
                                lst2.append(an[8:])
                            continue
                    elif len(a) or a.get("format"):
                        self.add_attr_def(a, origin)
                    if an not in lst:
                        lst.append(an)
                continue
            rtype = el.get("type") if tag == "item" else VALUE_TYPES.get(tag)
            if rtype is None:
                print(f"merge-res: unknown tag <{tag}> in {path}", file=sys.stderr)
                continue
            if tag == "style":
                self.clean_android_refs(el)
                parent = el.get("parent", "")
                if parent.startswith(("@android:style/", "android:")):
                    pn = parent.split("/")[-1].split(":")[-1]
                    if pn not in self.fw.get("style", set()):
                        self.note(f"style parent {parent} (API>29)")
                        continue
            key = (rtype, name)
            if origin.startswith("android.support.") and rtype in RENAMEABLE:
                if key in self.force:
                    el = _copy(el)
                    el.set("name", name + SUFFIX)
                    key = (rtype, name + SUFFIX)
                    self.renames[(rtype, name)] = name + SUFFIX
                elif key in vals and ET.tostring(vals[key][0]) != ET.tostring(el) \
                        and "android.support." in ET.tostring(el, encoding="unicode"):
                    self.wanted.add(key)
            if key not in vals:
                vals[key] = (el, origin)

    def add_attr_def(self, el, origin):
        name = el.get("name")
        if name.startswith("android:"):
            return
        if name not in self.attr_defs:
            d = ET.Element("attr", {k: v for k, v in el.attrib.items()})
            for c in el:
                if isinstance(c.tag, str):
                    d.append(_copy(c))
            self.attr_defs[name] = d
        elif (len(el) or el.get("format")) and not (len(self.attr_defs[name]) or self.attr_defs[name].get("format")):
            # the first copy was a bare reference: take this definition
            d = ET.Element("attr", {k: v for k, v in el.attrib.items()})
            for c in el:
                if isinstance(c.tag, str):
                    d.append(_copy(c))
            self.attr_defs[name] = d

    # ---- files --------------------------------------------------------------
    def add_file(self, folder, path, fname, origin):
        resname = fname.split(".")[0]
        key = (folder, resname)
        rtype = folder.split("-")[0]
        if origin.startswith("android.support.") and rtype in RENAMEABLE:
            if (rtype, resname) in self.force:
                new = resname + SUFFIX
                self.renames[(rtype, resname)] = new
                self.files[(folder, new)] = (path, new + fname[len(resname):], origin)
                return
            if key in self.files and open(self.files[key][0], "rb").read() != open(path, "rb").read():
                self.wanted.add((rtype, resname))
        if key in self.files:
            return
        self.files[key] = (path, fname, origin)

    def add_tree(self, res, origin):
        for folder in sorted(os.listdir(res)):
            fdir = os.path.join(res, folder)
            if not os.path.isdir(fdir):
                continue
            if api_of(folder) > MAX_API:
                self.note(f"folder {folder} (API>29)")
                continue
            for fname in sorted(os.listdir(fdir)):
                path = os.path.join(fdir, fname)
                if folder.split("-")[0] == "values":
                    if fname.endswith(".xml"):
                        self.add_values(folder, path, origin)
                else:
                    self.add_file(folder, path, fname, origin)

    # ---- output ---------------------------------------------------------------
    def rewrite_xml_text(self, text, origin):
        def drop_attr(m):
            if self.known_android_attr(m.group(1)):
                return m.group(0)
            self.note(f"android:{m.group(1)} (API>29 attr)")
            return ""
        text = re.sub(r'\s+android:(\w+)="[^"]*"', drop_attr, text)
        if origin.startswith("android.support."):
            for (rtype, name), new in self.renames.items():
                text = re.sub(r"@%s/%s\b" % (rtype, re.escape(name)), "@%s/%s" % (rtype, new), text)
        return text

    def extract_inline(self, out, folder, fname, text):
        ns_a, ns_aapt = "http://schemas.android.com/apk/res/android", "http://schemas.android.com/aapt"
        ET.register_namespace("android", ns_a)
        ET.register_namespace("aapt", ns_aapt)
        root = ET.fromstring(text)
        base, n = fname[:-4], 0
        qual = folder.split("-", 1)[1:] 
        for parent in list(root.iter()):
            for child in list(parent):
                if child.tag != "{%s}attr" % ns_aapt or len(child) != 1:
                    continue
                inner = child[0]
                tag = inner.tag.split("}")[-1]
                rtype = "animator" if tag in ("objectAnimator", "set", "animator", "propertyValuesHolder") else "drawable"
                name = f"{base}__inline{n}"
                n += 1
                d = os.path.join(out, "-".join([rtype] + qual))
                os.makedirs(d, exist_ok=True)
                ET.ElementTree(inner).write(os.path.join(d, name + ".xml"), encoding="utf-8", xml_declaration=True)
                attr = child.get("name").split(":")[-1]
                parent.remove(child)
                parent.set("{%s}%s" % (ns_a, attr), f"@{rtype}/{name}")
        return ET.tostring(root, encoding="unicode")

    def write(self, out):
        if os.path.exists(out):
            shutil.rmtree(out)
        os.makedirs(out)
        for (folder, resname), (path, fname, origin) in sorted(self.files.items()):
            d = os.path.join(out, folder)
            os.makedirs(d, exist_ok=True)
            if fname.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                if "http://schemas.android.com/aapt" in text:
                    # aapt v1 has no inline <aapt:attr>: move each inline resource into a file
                    # of its own and refer to it, as aapt2 does
                    text = self.extract_inline(out, folder, fname, text)
                    self.note(f"inline aapt:attr in {folder}/{fname} (moved into files of their own)")
                open(os.path.join(d, fname), "w", encoding="utf-8").write(self.rewrite_xml_text(text, origin))
            else:
                shutil.copyfile(path, os.path.join(d, fname))
        folders = set(self.values) | {"values"}
        for folder in sorted(folders):
            root = ET.Element("resources")
            if folder == "values":
                for name in sorted(self.attr_defs):
                    root.append(self.attr_defs[name])
                for sname in sorted(self.styleables):
                    s = ET.SubElement(root, "declare-styleable", {"name": sname})
                    for an in self.styleables[sname]:
                        ET.SubElement(s, "attr", {"name": an})
            for (rtype, name), (el, origin) in sorted(self.values.get(folder, {}).items()):
                if origin.startswith("android.support.") and self.renames:
                    el = ET.fromstring(self.rewrite_xml_text(ET.tostring(el, encoding="unicode"), origin))
                elif rtype == "style" and self.renames:
                    # a style both ship is shared (AndroidX's copy), but the AppCompat that runs here
                    # is the support library's: the layouts a style names are the support copies
                    # (the support AlertController casts the views of its dialog layout)
                    text = ET.tostring(el, encoding="unicode")
                    for (rt, name0), new in self.renames.items():
                        if rt == "layout":
                            text = re.sub(r"@layout/%s\b" % re.escape(name0), "@layout/" + new, text)
                    el = ET.fromstring(text)
                root.append(el)
            d = os.path.join(out, folder)
            os.makedirs(d, exist_ok=True)
            ET.ElementTree(root).write(os.path.join(d, "values.xml"), encoding="utf-8", xml_declaration=True)


def _copy(el):
    return ET.fromstring(ET.tostring(el))


def cmd_merge(args):
    out = args["--out"][0]
    fw = framework_public(args["--framework"][0])
    libs = [x.split("=", 1) for x in args.get("--lib", [])]
    # AndroidX and other libraries first, the old support library last: on a
    # clash the AndroidX copy keeps the name
    libs = [l for l in libs if not l[0].startswith("android.support.")] + \
           [l for l in libs if l[0].startswith("android.support.")]
    force = ()
    for _ in range(2):   # pass 1 finds the support/AndroidX clashes, pass 2 renames them everywhere
        m = Merger(fw, force)
        m.add_tree(args["--app"][0], "app")
        for pkg, res in libs:
            m.add_tree(res, pkg)
        force = m.wanted
    m.write(out)
    json.dump({"renames": {"%s/%s" % k: v for k, v in m.renames.items()},
               "styleable_newer": m.styleable_newer}, open(args["--map"][0], "w"), indent=1)
    n_files = sum(len(fs) for _, _, fs in os.walk(out))
    print(f"merge-res: {len(libs)} libraries + app -> {out} ({n_files} files, "
          f"{len(m.attr_defs)} attrs, {len(m.styleables)} styleables, {len(m.renames)} support renames)")
    for what, n in sorted(m.dropped.items()):
        print(f"merge-res:   left out {n}x {what}")


def android_attr_ids(android_jar):
    """name -> id of android.R.attr in the android-all jar Robolectric runs."""
    out = subprocess.run(["javap", "-constants", "-cp", android_jar, "android.R$attr"],
                         capture_output=True, text=True, check=True).stdout
    return {m.group(1): int(m.group(2)) for m in
            re.finditer(r"public static final int (\w+) = (-?\d+);", out)}


def patch_styleables(text, newer, ids):
    """Put android attrs newer than API 29 back into styleable arrays (aapt v1
    could not resolve them): library code reads e.g.
    R.styleable.ColorStateListItem_android_lStar, and the API-35 framework under
    Robolectric knows the attr. The array stays sorted, indices are renumbered."""
    for sname, attrs in newer.items():
        m = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % re.escape(sname), text)
        if not m:
            continue
        old_ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
        add = [ids[a] for a in attrs if a in ids]
        new_ids = sorted(set(old_ids + add))
        start = m.end()
        nxt = re.compile(r"public static final int\[\] |\n    \}").search(text, start)
        block = text[start:nxt.start()]

        def renum(fm):
            return "%s%d;" % (fm.group(1), new_ids.index(old_ids[int(fm.group(2))]))
        block = re.sub(r"(public static final int %s_\w+ = )(\d+);" % re.escape(sname), renum, block)
        arr = "public static final int[] %s = {\n            %s\n        };" % (
            sname, ", ".join("0x%08x" % i for i in new_ids))
        for a in attrs:
            if a in ids:
                arr += "\n        public static final int %s_android_%s = %d;" % (sname, a, new_ids.index(ids[a]))
        text = text[:m.start()] + arr + block + text[nxt.start():]
    return text


def cmd_fix_r(args):
    """Fix the generated R classes: support packages use the renamed support
    copies; styleables get back their API>29 android attrs."""
    rdir = args["--rdir"][0]
    info = json.load(open(args["--map"][0]))
    renames, newer = info["renames"], info["styleable_newer"]
    ids = android_attr_ids(args["--android-jar"][0]) if newer else {}
    app_r = open(os.path.join(rdir, *args["--app-package"][0].split("."), "R.java")).read()

    def id_of(rtype, name):
        cls = re.search(r"public static final class %s \{(.*?)\n    \}" % rtype, app_r, re.S).group(1)
        return re.search(r"\b%s=(0x[0-9a-f]+);" % re.escape(name), cls).group(1)

    n_support = n_all = 0
    for dirpath, _, files in os.walk(rdir):
        if "R.java" not in files:
            continue
        p = os.path.join(dirpath, "R.java")
        text = open(p).read()
        text = patch_styleables(text, newer, ids)
        if os.path.relpath(dirpath, rdir).startswith(os.path.join("android", "support")):
            for key, new in renames.items():
                rtype, name = key.split("/")
                text = re.sub(r"(public static final class %s \{.*?\b%s=)0x[0-9a-f]+;" % (rtype, re.escape(name)),
                              lambda mm: mm.group(1) + id_of(rtype, new) + ";", text, count=1, flags=re.S)
            n_support += 1
        open(p, "w").write(text)
        n_all += 1
    print(f"fix-r: {n_all} R classes; styleables given back newer android attrs: "
          f"{sum(len(v) for v in newer.values())}; {n_support} support R classes use "
          f"{len(renames)} renamed support resources")


def main():
    cmd = sys.argv[1]
    args, key = {}, None
    for a in sys.argv[2:]:
        if a.startswith("--"):
            key = a
            args.setdefault(key, [])
        else:
            args[key].append(a)
    {"merge": cmd_merge, "fix-r": cmd_fix_r}[cmd](args)


if __name__ == "__main__":
    main()
