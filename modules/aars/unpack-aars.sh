#!/bin/bash
# Unpacks the AARs listed in target/aars.txt (pom order: dependents first): classes.jar and libs/*.jar
# into target/classes; res/ of each non-support-28 AAR into target/aar-res/<name>/res, listed in
# target/aar-res-dirs.txt; every AAR's manifest package into target/aar-packages.txt.
set -e
cd "$1"
rm -rf aar-x aar-res
mkdir -p aar-x classes
: > aar-res-dirs.txt
: > aar-packages.txt
for aar in $(tr ':' '\n' < aars.txt); do
  name=$(basename "$aar" .aar)
  x=aar-x/$name
  unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d classes; fi
  done
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> aar-packages.txt
  # The support library 28 gives classes only: its res clash with AndroidX's, whose names it shares.
  if [ -n "$(ls -A "$x/res" 2>/dev/null)" ] && [[ $name != com.android.support.* ]]; then
    mkdir -p "aar-res/$name"
    mv "$x/res" "aar-res/$name/res"
    echo "$PWD/aar-res/$name/res" >> aar-res-dirs.txt
  fi
done
# butterknife 8.8.1's ButterKnife class is left out: stubs/butterknife replaces it, serving the 7.x
# binders too, so that only one copy reaches the class path.
rm -f classes/butterknife/ButterKnife*.class
sort -u -o aar-packages.txt aar-packages.txt
