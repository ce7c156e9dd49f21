#!/usr/bin/env bash
# Prepares the Android side of the Maven build (run by the pom in generate-sources):
# unpacks each AAR, renames the support-library ones to AndroidX (jarjar), puts every AAR's classes into
# target/classes, and runs Debian's aapt over src/main/res and the AARs' res to make R.java and res.apk.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$base/target}
rules=$base/build/jetify-rules.txt
jetify="tangram vlayout virtualview ultraviewpager bga-banner crashreport_upgrade"
rdir=$t/generated-sources/r apk=$t/res.apk
mkdir -p "$t/aars" "$t/classes" "$rdir"
tools=$(ls "$t"/tools/*.jar | tr '\n' ':')
resdirs=() pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    jar=$dir/classes.jar
    for j in $jetify; do
      if [[ $name == $j-[0-9]* ]]; then
        java -cp "$tools" org.pantsbuild.jarjar.Main process "$rules" "$jar" "$dir/jetified.jar" >/dev/null
        jar=$dir/jetified.jar
        [ -d "$dir/res" ] && grep -rl 'android.support.v7.widget.RecyclerView' "$dir/res" | xargs -r sed -i 's/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/g' || true
      fi
    done
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$apk"
