#!/usr/bin/env bash
# Builds each native stand-in under stubs/<name>/ (its *.c files) into <target>/native/lib<name>.so, where
# the tests and the start command find them (java.library.path). A folder may hold LDLIBS (extra linker
# arguments) and CFLAGS (extra compiler arguments), one line each.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
for dir in "$base"/*/; do
  name=$(basename "$dir")
  ls "$dir"*.c >/dev/null 2>&1 || continue
  out=$target/native/lib$name.so
  if [ -f "$out" ] && [ -z "$(find "$dir" -newer "$out" -print -quit)" ]; then continue; fi
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" $(cat "$dir/CFLAGS" 2>/dev/null || true) \
    -o "$out" "$dir"*.c $(cat "$dir/LDLIBS" 2>/dev/null || true)
done
