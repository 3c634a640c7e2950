#!/usr/bin/env python3
"""Finds the source files that don't compile yet and writes them to out-of-build.txt.

Starting from every file under src/main/java, it compiles (tools/build.sh with KEEP_GOING=1),
drops each file a compiler reports an error in, and compiles again until both compilers pass.
What was dropped is the list of files out of the build.
  tools/trim.py          rewrite out-of-build.txt
  tools/trim.py --check  exit 1 if the result differs from out-of-build.txt (a listed file
                         now compiles with the rest, or a file outside the list breaks)
`mvn generate-sources` must have run (class paths, AAR classes, R).
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target", "build")
LIST = os.path.join(ROOT, "out-of-build.txt")
ERR = re.compile(r"^(?:" + re.escape(ROOT) + r"/)?(src/main/java/[^:]+\.(?:kt|java)):\d+(?::\d+)?: error:", re.M)


# Kept out on purpose, whether they compile or not: obfuscated copies of library classes that
# the served libraries (Decompose, Essenty) provide; in the build they would shadow them.
HELD_OUT = ("src/main/java/com/arkivanov/",)


def held_out():
    return [f for f in all_sources(held=True) if f.startswith(HELD_OUT)]


def all_sources(held=False):
    out = []
    for d, _, files in os.walk(os.path.join(ROOT, "src/main/java")):
        for f in files:
            if f.endswith((".kt", ".java")):
                out.append(os.path.relpath(os.path.join(d, f), ROOT))
    return sorted(f for f in out if held or not f.startswith(HELD_OUT))


CRASH = re.compile(r"While analysing " + re.escape(ROOT) + r"/(src/main/java/\S+?\.(?:kt|java)):")


def errors(log):
    if not os.path.exists(log):
        return set()
    text = open(log, encoding="utf-8", errors="replace").read()
    # A compiler crash on one file counts as an error in that file.
    found = set(ERR.findall(text)) | set(CRASH.findall(text))
    if not found and re.search(r"^exception:", text, re.M):
        # A back-end crash names the file on a line of its own.
        found = set(re.findall(r"^" + re.escape(ROOT) + r"/(src/main/java/\S+?\.kt)(?::\d+:\d+)?$", text, re.M)[:1])
    return found


def compile_set(files, java_too):
    os.makedirs(T, exist_ok=True)
    files = [f for f in files if os.path.exists(os.path.join(ROOT, f))]
    src = os.path.join(T, "trim-sources.txt")
    with open(src, "w") as fh:
        fh.write("".join(f + "\n" for f in files))
    for name in ("main-kotlinc.log", "main-javac.log"):
        p = os.path.join(T, name)
        if os.path.exists(p):
            os.remove(p)
    env = dict(os.environ, KEEP_GOING="1", SOURCES_FILE=src, SHOW_ERRORS="0")
    if not java_too:
        env["KOTLIN_ONLY"] = "1"
    subprocess.run(["bash", os.path.join(ROOT, "tools/build.sh"), "main"], cwd=ROOT, env=env,
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    kt = errors(os.path.join(T, "main-kotlinc.log"))
    jv = errors(os.path.join(T, "main-javac.log")) if java_too else set()
    for name, found in (("main-kotlinc.log", kt), ("main-javac.log", jv)):
        p = os.path.join(T, name)
        if not found and os.path.exists(p) and re.search(r"^error:|^exception:", open(p, errors="replace").read(), re.M):
            sys.exit(f"the compiler failed without naming a file: see target/build/{name}")
    return kt, jv


def fixed_point():
    included = all_sources()
    dropped = set()
    rounds = 0
    while True:
        rounds += 1
        kt, _ = compile_set(included, java_too=False)
        if kt:
            print(f"round {rounds}: kotlinc errors in {len(kt)} files" + (f": {', '.join(sorted(kt))}" if len(kt) <= 3 else ""), flush=True)
            dropped |= kt
            included = [f for f in included if f not in kt]
            continue
        kt, jv = compile_set(included, java_too=True)
        bad = kt | jv
        print(f"round {rounds}: javac errors in {len(jv)} files", flush=True)
        if not bad:
            return sorted(dropped)
        dropped |= bad
        included = [f for f in included if f not in bad]


def read_list():
    if not os.path.exists(LIST):
        return []
    return sorted(l.strip() for l in open(LIST) if l.strip() and not l.startswith("#"))


HEADER = """# Source files that don't compile yet, left out of the build (tools/build.sh).
# Made by tools/trim.py from the real compile errors; .ci/run checks it with --check.
# The README says why, by part. The list only shrinks.
"""

if __name__ == "__main__":
    result = sorted(set(fixed_point()) | set(held_out()))
    if "--check" in sys.argv:
        listed = read_list()
        now_in = sorted(set(listed) - set(result))
        now_out = sorted(set(result) - set(listed))
        for f in now_in:
            print("compiles now, take it off out-of-build.txt:", f)
        for f in now_out:
            print("does not compile, yet is not on out-of-build.txt:", f)
        print(f"{len(result)} files out of the build; list {'matches' if not (now_in or now_out) else 'differs'}")
        sys.exit(1 if (now_in or now_out) else 0)
    with open(LIST, "w") as fh:
        fh.write(HEADER + "".join(f + "\n" for f in result))
    print(f"{len(result)} files out of the build")
