#!/usr/bin/env bash
# Developer check (not part of the Maven build): runs aapt into a private temp dir and compiles
# the given .java files against the whole source tree, printing javac's errors.
# Needs one `mvn -q compile` first (it fills target/aars and target/classes with the AAR classes).
# Usage: build/dev-javac.sh FILE.java...   (paths relative to the repo root)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
res_args=(); pk=()
for d in target/aar/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
  if [ -d "$d/res" ] && ! [[ "$n" =~ lifecycle-runtime-|lifecycle-viewmodel-2|savedstate- ]]; then res_args+=(-S "$d/res"); fi
done
mkdir -p "$tmp/r" "$tmp/out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/r" --extra-packages "$(IFS=:; echo "${pk[*]}")" >"$tmp/aapt.log" 2>&1 \
  || { echo "AAPT FAILED:"; cat "$tmp/aapt.log"; exit 1; }
cp=$(cat target/classpath.txt)
javac -nowarn -Xmaxerrs 100000 -proc:none -implicit:none -encoding UTF-8 -d "$tmp/out" -cp "$cp:target/libclasses" \
  -sourcepath "src/main/java:stubs/src:$tmp/r" "$@" 2>&1
