#!/usr/bin/env python3
"""Keeps left-out.txt, the list of the files under src/main/java that the build leaves out (see README).

usage: python3 tools/left-out.py include PATH...   bring files or folders into the build
       python3 tools/left-out.py exclude PATH...   leave them out again
       python3 tools/left-out.py                   rewrite the list in its shortest form
Each PATH is relative to src/main/java. The list names whole folders where all of a folder is out.
"""
import os
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
LIST = os.path.join(ROOT, "left-out.txt")
HEAD = ("# Files under src/main/java that the build leaves out, each named with why in README.md (folders stand for all below them).\n"
        "# Edit with tools/left-out.py.\n")


def all_files():
    out = []
    for d, _, fs in os.walk(SRC):
        out += [os.path.relpath(os.path.join(d, f), SRC) for f in fs]
    return sorted(out)


def covered(path, entries):
    p = path
    while p:
        if p in entries:
            return True
        p = os.path.dirname(p)
    return False


def main():
    files = all_files()
    entries = set()
    if os.path.exists(LIST):
        entries = {l.split("#")[0].strip().rstrip("/") for l in open(LIST)} - {""}
    out = {f for f in files if covered(f, entries)}
    if len(sys.argv) > 2:
        paths = [p.rstrip("/") for p in sys.argv[2:]]
        hit = {f for f in files if any(f == p or f.startswith(p + "/") for p in paths)}
        out = out - hit if sys.argv[1] == "include" else out | hit
    # shortest form: a folder stands for its files when all of them are out
    dirs = {}
    for f in files:
        d = os.path.dirname(f)
        while True:
            dirs.setdefault(d, []).append(f)
            if not d:
                break
            d = os.path.dirname(d)
    lines = []
    for f in sorted(out):
        top = f
        d = os.path.dirname(f)
        while d and all(x in out for x in dirs[d]):
            top = d
            d = os.path.dirname(d)
        if top not in lines:
            lines.append(top)
    with open(LIST, "w") as fh:
        fh.write(HEAD + "".join(l + "\n" for l in sorted(set(lines))))
    print("%d of %d files left out" % (len(out), len(files)))


main()
