#!/usr/bin/env python3
"""Resolve Android (AAR/KMP) dependencies the way Gradle would, and write them
flat into pom.xml.

Why: Maven reads only POMs. AndroidX publishes Gradle module metadata
(.module), and its POMs alone do not resolve under Maven: strict version ranges
such as [2.6.1,2.6.1] collide, some AARs are referenced as type jar, and a
Kotlin-multiplatform root (e.g. lifecycle-runtime 2.8.x, a metadata-only jar)
redirects to its -android AAR, so an older lifecycle-runtime AAR and the new
lifecycle-runtime-android AAR would both land on the class path.

What it does: reads build/android-deps.txt (one group:artifact:version a line,
'#' comments; a trailing ':test' puts it in test scope), walks .module files
where published (else the POM), picks the Android runtime variant, follows
'available-at' redirects, lets the highest version of each group:artifact win
(Gradle's rule, dependency constraints included), and replaces the part of
pom.xml between the markers
    <!-- android-deps:begin -->  and  <!-- android-deps:end -->
with one <dependency> per resolved artifact, each with a wildcard exclusion,
so Maven takes exactly this list and resolves nothing more for them.
Missing .pom/.module files are fetched with 'mvn dependency:get' (Maven Central).

Usage: python3 build/resolve-deps.py            (from the project root)
"""
import json
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
# declared in pom.xml by hand (their version is ours), never taken from the graph
SKIP = [
    re.compile(r"^org\.jetbrains\.kotlin:kotlin-stdlib.*"),
    re.compile(r"^org\.jetbrains\.kotlin:kotlin-android-extensions-runtime$"),
    # the old SDK stub jar (and what it drags in) that android-priority-jobqueue names: android-all is the framework
    re.compile(r"^com\.google\.android:android$"),
    # declared by hand in pom.xml at the versions the program runs on (coroutines 1.10.2, okhttp3
    # 3.14.9 with okio 1.17.2): the Compose version's libraries (coil, media3-datasource-okhttp,
    # datastore, moshi) are compiled against them, not run
    re.compile(r"^org\.jetbrains\.kotlinx:kotlinx-coroutines-.*"),
    re.compile(r"^com\.squareup\.okhttp3:.*"),
    re.compile(r"^com\.squareup\.okio:.*"),
    # guava: Robolectric's (33.x-jre) must win over the older -android one the AARs name
    re.compile(r"^com\.google\.guava:.*"),
]
NS = "{http://maven.apache.org/POM/4.0.0}"


class Unavailable(Exception):
    pass


def vkey(v):
    """Version order: numeric parts compare as numbers; a qualifier (alpha,
    beta, rc) sorts before the release."""
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            q = (m.group(1).lower() if m else p)
            rank = {"alpha": -3, "a": -3, "beta": -2, "b": -2, "rc": -1, "cr": -1}.get(q, -4)
            out.append((0, rank, int(m.group(2)) if m and m.group(2) else 0))
    out.append((1, 0, ""))  # release > same prefix with qualifier
    return out


def path_of(g, a, v, ext):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.{ext}")


_fetched = {}


def fetch(g, a, v, ext):
    """Make sure g:a:v's file with extension ext is in the local repo."""
    p = path_of(g, a, v, ext)
    if os.path.exists(p):
        return p
    key = (g, a, v, ext)
    if key in _fetched:
        return _fetched[key]
    r = subprocess.run(
        ["mvn", "-q", "-B", "dependency:get", "-Dtransitive=false",
         f"-Dartifact={g}:{a}:{v}:{ext}"],
        cwd="/tmp", stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    _fetched[key] = p if (r.returncode == 0 and os.path.exists(p)) else None
    return _fetched[key]


def clean_version(v):
    if v is None:
        return None
    v = v.strip()
    m = re.match(r"^[\[(]([^,\])]*)(?:,([^\])]*))?[\])]$", v)
    if m:  # a range: take its lower end (the [x,x] form AndroidX uses)
        return (m.group(1) or m.group(2)).strip()
    return v


_eff_cache = {}


def effective_pom(g, a, v):
    """(root element, properties, managed versions {g:a: v}) with parents and
    imported BOMs applied, as far as resolving versions needs."""
    key = (g, a, v)
    if key in _eff_cache:
        return _eff_cache[key]
    p = fetch(g, a, v, "pom")
    if not p:
        raise Unavailable(g, a, v)
    root = ET.fromstring(open(p, encoding="utf-8").read())
    props, managed = {}, {}
    par = root.find(f"{NS}parent")
    if par is not None:
        pg, pa, pv = (par.findtext(f"{NS}{t}").strip() for t in ("groupId", "artifactId", "version"))
        try:
            _, pprops, pman = effective_pom(pg, pa, pv)
            props.update(pprops)
            managed.update(pman)
        except Unavailable:
            print(f"  ! parent {pg}:{pa}:{pv} of {g}:{a}:{v} not served", file=sys.stderr)
        props["project.parent.version"] = pv
        props["parent.version"] = pv
    pe = root.find(f"{NS}properties")
    if pe is not None:
        for c in pe:
            if isinstance(c.tag, str):
                props[c.tag.replace(NS, "")] = (c.text or "").strip()
    props.update({"project.version": v, "version": v, "project.groupId": g, "groupId": g,
                  "project.artifactId": a, "pom.version": v})

    def sub(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
            if s2 == s:
                break
            s = s2
        return s

    dm = root.find(f"{NS}dependencyManagement/{NS}dependencies")
    if dm is not None:
        for d in dm.findall(f"{NS}dependency"):
            dg, da = sub(d.findtext(f"{NS}groupId")).strip(), sub(d.findtext(f"{NS}artifactId")).strip()
            dv = clean_version(sub(d.findtext(f"{NS}version") or ""))
            if (d.findtext(f"{NS}scope") or "").strip() == "import":
                try:
                    _, _, bman = effective_pom(dg, da, dv)
                    for k2, v2 in bman.items():
                        managed.setdefault(k2, v2)
                except Unavailable:
                    pass
            elif dv:
                managed[f"{dg}:{da}"] = dv
    _eff_cache[key] = (root, props, managed)
    return _eff_cache[key]


def pom_info(g, a, v):
    """(packaging, deps[(g,a,v,type)], has_gradle_metadata) from the POM."""
    root, props, managed = effective_pom(g, a, v)
    text = open(path_of(g, a, v, "pom"), encoding="utf-8").read()
    gm = "published-with-gradle-metadata" in text

    def sub(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
            if s2 == s:
                break
            s = s2
        return s

    packaging = (root.findtext(f"{NS}packaging") or "jar").strip()
    deps = []
    de = root.find(f"{NS}dependencies")
    if de is not None:
        for d in de.findall(f"{NS}dependency"):
            scope = (d.findtext(f"{NS}scope") or "compile").strip()
            if scope not in ("compile", "runtime"):
                continue
            if (d.findtext(f"{NS}optional") or "").strip() == "true":
                continue
            dg = sub(d.findtext(f"{NS}groupId")).strip()
            da = sub(d.findtext(f"{NS}artifactId")).strip()
            dv = clean_version(sub(d.findtext(f"{NS}version") or "")) or managed.get(f"{dg}:{da}")
            dt = (d.findtext(f"{NS}type") or "jar").strip()
            if not dv or "${" in dv:
                print(f"  ! {g}:{a}:{v}: no version for {dg}:{da}, skipped", file=sys.stderr)
                continue
            deps.append((dg, da, dv, dt))
    return packaging, deps, gm


def module_info(g, a, v):
    """From the .module: (ext or None, deps, constraints, redirect or None)."""
    p = fetch(g, a, v, "module")
    if not p:
        return None
    d = json.load(open(p, encoding="utf-8"))
    best, best_score = None, -1
    for var in d.get("variants", []):
        at = var.get("attributes", {})
        if at.get("org.gradle.category", "library") != "library":
            continue
        usage = at.get("org.gradle.usage", "")
        if usage not in ("java-runtime", "java-api"):
            continue
        plat = at.get("org.jetbrains.kotlin.platform.type")
        score = {"androidJvm": 30, None: 20, "jvm": 10}.get(plat, -100)
        if score < 0:
            continue
        score += 2 if usage == "java-runtime" else 0
        if at.get("com.android.build.api.attributes.BuildTypeAttr", "release") == "release":
            score += 1
        if score > best_score:
            best, best_score = var, score
    if best is None:
        return ("none", [], [], None)
    if "available-at" in best:
        r = best["available-at"]
        return (None, [], [], (r["group"], r["module"], r["version"]))
    ext = None
    for f in best.get("files", []):
        u = f.get("url", f.get("name", ""))
        if u.endswith(".aar"):
            ext = "aar"
        elif u.endswith(".jar") and ext is None:
            ext = "jar"

    def ver(x):
        vv = x.get("version", {})
        return vv.get("strictly") or vv.get("requires") or vv.get("prefers")

    deps = [(x["group"], x["module"], ver(x), None) for x in best.get("dependencies", []) if ver(x)]
    cons = [(x["group"], x["module"], ver(x)) for x in best.get("dependencyConstraints", []) if ver(x)]
    return (ext or "none", deps, cons, None)


def skipped(ga):
    return any(p.match(ga) for p in SKIP)


def main():
    top = []
    for line in open(os.path.join(ROOT, "build/android-deps.txt")):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        parts = line.split(":")
        scope = "compile"
        if parts[-1] in ("test", "compile", "runtime"):
            scope = parts.pop()
        g, a, v = parts[:3]
        top.append((g, a, v, scope))

    # Iterate to a fixed point: every round walks the graph from the top with
    # the current choice (the highest served version asked for anywhere).
    info_cache = {}
    candidates = {}    # "g:a" -> every version asked for
    missing = set()    # (g, a, v) not served

    def offer(ga, v):
        s = candidates.setdefault(ga, set())
        if v in s:
            return False
        s.add(v)
        return True

    def chosen(ga):
        ok = [x for x in candidates[ga] if (*ga.split(":"), x) not in missing]
        if not ok:
            raise SystemExit(f"no served version of {ga} among {sorted(candidates[ga], key=vkey)}")
        return max(ok, key=vkey)

    def info(g, a, v):
        k = (g, a, v)
        if k not in info_cache:
            packaging, pdeps, gm = pom_info(g, a, v)
            mi = module_info(g, a, v) if gm else None
            if mi is None:
                ext = "aar" if packaging == "aar" else ("jar" if packaging in ("jar", "bundle") else "none")
                info_cache[k] = (ext, [(x[0], x[1], x[2]) for x in pdeps], [], None)
            else:
                info_cache[k] = (mi[0], [(x[0], x[1], x[2]) for x in mi[1]], mi[2], mi[3])
        return info_cache[k]

    def safe_info(ga):
        """info() of the chosen version, stepping down past versions not served."""
        while True:
            g, a = ga.split(":")
            v = chosen(ga)
            try:
                return v, info(g, a, v)
            except Unavailable:
                missing.add((g, a, v))
                print(f"  ! {ga}:{v} is not served; taking a lower version asked for", file=sys.stderr)

    def edges(ga):
        v, (ext, deps, cons, redirect) = safe_info(ga)
        if redirect:
            deps = [redirect]
        return v, ext, [(f"{d[0]}:{d[1]}", d[2]) for d in deps if not skipped(f"{d[0]}:{d[1]}")], \
            [(f"{c[0]}:{c[1]}", c[2]) for c in cons], redirect

    for g, a, v, s in top:
        offer(f"{g}:{a}", v)
    for rnd in range(50):
        changed = False
        n_missing = len(missing)
        seen, order, level = set(), [], [f"{g}:{a}" for g, a, v, s in top]
        constraints = []
        while level:
            todo = [ga for ga in dict.fromkeys(level) if ga not in seen]
            def pre(ga):
                try:
                    g, a = ga.split(":")
                    info(g, a, chosen(ga))
                except Unavailable:
                    pass
            with ThreadPoolExecutor(4) as ex:   # fetch this level's metadata in parallel
                list(ex.map(pre, todo))
            nxt = []
            for ga in todo:
                seen.add(ga)
                order.append(ga)
                v, ext, deps, cons, redirect = edges(ga)
                constraints += cons
                for dga, dv in deps:
                    changed |= offer(dga, dv) and rnd > 0
                    nxt.append(dga)
            level = nxt
        for cga, cv in constraints:
            if cga in seen and vkey(cv) > vkey(chosen(cga)):
                changed |= offer(cga, cv)
        if not changed and rnd > 0 and len(missing) == n_missing:
            break
    else:
        raise SystemExit("no fixed point after 50 rounds")

    # scope: compile if reachable from a compile-scope top entry, else test
    def walk(starts):
        reach, stack = set(), list(starts)
        while stack:
            ga = stack.pop()
            if ga in reach:
                continue
            reach.add(ga)
            stack += [d for d, _ in edges(ga)[2]]
        return reach
    main_set = walk([f"{g}:{a}" for g, a, v, s in top if s != "test"])
    scope_of = {ga: ("compile" if ga in main_set else "test") for ga in order}

    rows = []
    for ga in order:
        g, a = ga.split(":")
        v, (ext, deps, cons, redirect) = safe_info(ga)
        if redirect or ext == "none":
            continue  # a KMP root, a BOM or a POM-only node: nothing to put on a class path
        if not fetch(g, a, v, ext):
            raise SystemExit(f"{g}:{a}:{v}:{ext} is not served")
        rows.append((g, a, v, ext, scope_of[ga]))
    rows.sort(key=lambda r: (r[4] != "compile", r[0], r[1]))

    out = ["    <!-- android-deps:begin (written by build/resolve-deps.py from build/android-deps.txt; do not edit) -->"]
    for g, a, v, ext, s in rows:
        out.append("    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   % (g, a, v, "<type>aar</type>" if ext == "aar" else "",
                      "<scope>test</scope>" if s == "test" else ""))
    out.append("    <!-- android-deps:end -->")
    pom_path = os.path.join(ROOT, "pom.xml")
    pom = open(pom_path, encoding="utf-8").read()
    new = re.sub(r"[ \t]*<!-- android-deps:begin.*?<!-- android-deps:end -->", "\n".join(out), pom, flags=re.S)
    if new == pom and "android-deps:begin" not in pom:
        raise SystemExit("pom.xml has no <!-- android-deps:begin --> ... <!-- android-deps:end --> markers")
    open(pom_path, "w", encoding="utf-8").write(new)
    n_aar = sum(1 for r in rows if r[3] == "aar")
    print(f"resolve-deps: {len(rows)} artifacts ({n_aar} AARs, {len(rows) - n_aar} jars) written to pom.xml")
    for g, a, v, ext, s in rows:
        print(f"  {g}:{a}:{v}:{ext}{'  (test)' if s == 'test' else ''}")


if __name__ == "__main__":
    main()
