#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after
# dependency:copy-dependencies copied every AAR (with its transitive AARs) to
# target/aars/*.aar (test-scope ones to target/test-aars/*.aar).
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (test AARs -> target/test-classes)
#  2. aapt: app res + all AAR res -> R.java for the app and for every AAR package
#     that has an R.txt, into target/generated-sources/r; target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unaar() { # unaar <file.aar> <classes-dest>: unzip next to it, merge its jars into <classes-dest>
  local d=${1%.aar}
  rm -rf "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
mkdir -p target/classes target/test-classes target/generated-sources/r
res=(-S src/main/res) pkgs=()
for a in target/aars/*.aar; do
  unaar "$a" target/classes
  d=${a%.aar}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # library code references <its package>.R
    pkgs+=("$(grep -m1 -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
for a in target/test-aars/*.aar; do [ -f "$a" ] && unaar "$a" target/test-classes; done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: $(( ${#res[@]} / 2 )) res dirs; --extra-packages $extra"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J target/generated-sources/r --extra-packages "$extra" \
  -F target/resources.ap_
