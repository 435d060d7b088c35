#!/bin/bash
# Prints how many of the first commit's source files (src/main/java) the build
# compiles now, i.e. are not matched by build/excluded-sources.txt.
# Usage: bash build/count-compiled.sh [-v] [--staged]
#   -v also lists the excluded ones; --staged uses target/staged-src as it is (the build runs it so)
set -euo pipefail
cd "$(dirname "$0")/.."
verbose=; staged=
for a in "$@"; do case $a in -v) verbose=1;; --staged) staged=1;; esac; done
if [ -z "$staged" ]; then
  out=$(mvn -q -B antrun:run@stage-sources 2>&1) || { echo "$out"; exit 1; }   # refresh target/staged-src (about 2 s)
fi
first=$(git rev-list --max-parents=0 HEAD | tail -1)
declare -A moved   # a first-commit file moved since: its path now
while IFS=$'\t' read -r _ from to; do moved[$from]=$to; done \
  < <(git diff -M --name-status --diff-filter=R "$first" HEAD -- src/main/java)
total=0; compiled=0
while IFS= read -r f; do
  total=$((total + 1))
  now=${moved[$f]:-$f}
  if [ -f "target/staged-src/${now#src/main/java/}" ]; then
    compiled=$((compiled + 1))
  elif [ -n "$verbose" ]; then
    echo "excluded: $f"
  fi
done < <(git ls-tree -r --name-only "$first" -- src/main/java | grep -E '\.(kt|java)$')
echo "first-commit sources compiled: $compiled of $total"
