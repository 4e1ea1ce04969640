#!/usr/bin/env bash
# Lays out the sources that are built: $1/src mirrors src/main/java with a link to each file that is not named
# in app/not-built.txt (the first-commit files that do not compile yet).
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd); root=$(dirname "$app"); out=$1/src
rm -rf "$out"; mkdir -p "$out"
cd "$root/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | grep -vxF -f <(sed 's|^src/main/java/||' "$app/not-built.txt" | grep -v '^$') \
  | while read -r f; do mkdir -p "$out/$(dirname "$f")"; ln -s "$root/src/main/java/$f" "$out/$f"; done
