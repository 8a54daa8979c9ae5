#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AAR libraries into the class
# folders, compiles the app's and the libraries' res with aapt2, links them into target/resources.ap_
# with R.java, and writes the file by which Robolectric finds the linked app.
set -euo pipefail
T=$PWD/target; G=$T/generated-sources/r; W=$T/aapt
rm -rf "$W" "$G"; mkdir -p "$W/lib" "$G" "$T/classes" "$T/test-classes/com/android/tools"
pkgs=com.melmevan.app_real:com.melmevan.common; libs=()
for a in "$T"/aar-test/*.aar; do
  n=$(basename "$a" .aar); d=$W/lib/$n; out=$T/classes
  [ -e "$T/aar/$n.aar" ] || out=$T/test-classes
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  [ "$out" = "$T/classes" ] && [ -d "$d/res" ] || continue
  # Debian's aapt2 does not know <macro>: put each macro's value in place of its references.
  python3 - "$d/res" <<'PY'
import re, sys, pathlib
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {m[0]: m[1] for f in files for m in macro.findall(f.read_text())}
for f in files:
    text = f.read_text()
    new = macro.sub('', text)
    while '@macro/' in new:
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m[1]], new)
    if new != text:
        f.write_text(new)
PY
  aapt2 compile --dir "$d/res" -o "$W/$n.zip"; libs+=(-R "$W/$n.zip")
  [ -s "$d/R.txt" ] && pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
# The first commit's material R$drawable and the template placeholder keep their numbers.
sed -n 's/.* int \([a-z0-9_]*\) = \([0-9]*\);/\1 \2/p' src/main/java/com/google/android/material/R\$drawable.java |
  while read -r name id; do printf 'com.melmevan.jingyu:drawable/%s = 0x%08x\n' "$name" "$id"; done > "$W/ids.txt"
echo 'com.melmevan.jingyu:mipmap/ic_template_placeholder = 0x7f0f0050' >> "$W/ids.txt"
aapt2 compile --dir src/main/res -o "$W/app.zip"
aapt2 link -I "$T/android-all-14.jar" --manifest src/main/AndroidManifest.xml --auto-add-overlay "${libs[@]}" \
  -R "$W/app.zip" -A src/main/assets --java "$G" --custom-package com.melmevan.jingyu --extra-packages "$pkgs" \
  --stable-ids "$W/ids.txt" -o "$T/resources.ap_"
sed -i '/^  public static final class drawable {/,/^  }/d' "$G/com/google/android/material/R.java"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.melmevan.jingyu\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
