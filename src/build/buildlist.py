#!/usr/bin/env python3
"""Recomputes src/build/main-sources.txt: compiles every candidate (all .kt/.java of src/main/java
and stubs/ except piece files A.N.kt, the R$*.java fragments and the
files listed in src/build/kept-out.txt), drops each file named in an error, and repeats until the
rest compiles. Files in src/build/force.txt (Java files javac only dropped because a neighbour
failed) are added back. Run from the project root: python3 src/build/buildlist.py; then mvn -B test.
"""
import os, re, subprocess

root = os.getcwd()
bdir = os.path.join(root, 'target-buildlist')


def listed(name):
    path = os.path.join(root, 'src/build', name)
    return set(l.strip() for l in open(path) if l.strip()) if os.path.exists(path) else set()


def candidates():
    out, skip = [], listed('kept-out.txt')
    for base, prefix in (('src/main/java', ''), ('stubs', 'stubs/')):
        for d, _, fs in os.walk(os.path.join(root, base)):
            for f in fs:
                rel = prefix + os.path.relpath(os.path.join(d, f), os.path.join(root, base))
                if not f.endswith(('.kt', '.java')) or re.search(r'\.\d+\.kt$', f) or 'R$' in f:
                    continue
                if rel in skip:
                    continue
                out.append(rel)
    return sorted(out)


cur = candidates()
while True:
    lst = bdir + '.list'
    open(lst, 'w').write('\n'.join(cur) + '\n')
    subprocess.run(['rm', '-rf', bdir + '/classes', bdir + '/maven-status'])
    r = subprocess.run(['mvn', '-B', '-o', 'compile', '-Dmain.sources=' + lst, '-Dbuild.dir=' + bdir],
                       capture_output=True, text=True)
    if r.returncode == 0:
        break
    bad = set(re.findall(r'selected-src/(?:main/)?(\S+?\.(?:kt|java))', r.stdout + r.stderr)) & set(cur)
    if not bad:
        raise SystemExit('the build fails without naming a file: ' + lst)
    cur = [c for c in cur if c not in bad]
    print(f'dropped {len(bad)}, {len(cur)} left', flush=True)
open(os.path.join(root, 'src/build/main-sources.txt'), 'w').write('\n'.join(sorted(set(cur) | listed('force.txt'))) + '\n')
print('in the build:', len(set(cur) | listed('force.txt')))
