#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path, and makes R.java and the resource APK
# with Debian's aapt (see README). Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r
main=$(tr ':' '\n' < $T/aars-main.txt)
all=$(tr ':' '\n' < $T/aars-all.txt)
cat $T/aars-main.txt $T/aars-all.txt > $T/aars.stamp
if [ ! -f $T/aar/.done ] || ! cmp -s $T/aars.stamp $T/aar/.done; then
  rm -rf $T/aar/*
  for a in $all; do
    d=$T/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    dest=$T/classes
    echo "$main" | grep -qxF "$a" || dest=$T/test-classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$dest"
    done
    rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
  done
  python3 build/aarres.py $T/aar
  cp $T/aars.stamp $T/aar/.done
fi
# Public attributes and colours newer than the API 29 framework-res, declared with android-all's ids.
python3 build/aarres.py --framework "$(find ~/.m2/repository/org/robolectric/android-all -name '*.jar' | head -1)" $T/fwextra
aapt package -f -x -M $T/fwextra/AndroidManifest.xml -S $T/fwextra/res -I $FW -F $T/fwextra.apk > $T/fwextra.log 2>&1 || { cat $T/fwextra.log; exit 1; }
resargs=(-S src/main/res)
pkgs=""
for d in $T/aar/*/; do
  [ -d "$d/res" ] && resargs+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs="$pkgs $(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 24 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml "${resargs[@]}" -I $FW -I $T/fwextra.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ > $T/aapt.log 2>&1 || { grep -v -e 'ResourceType W' -e warning $T/aapt.log; exit 1; }
app=$T/generated-sources/r/io/github/peldeto/futon/R.java
sed -i 's/public static final class/public static class/' $app
for p in $(echo $pkgs | tr ' ' '\n' | sort -u); do
  [ "$p" = io.github.peldeto.futon ] && continue
  f=$T/generated-sources/r/${p//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    grep -o 'public static class [a-z]*' $app | awk '{print "  public static class "$4" extends io.github.peldeto.futon.R."$4" {}"}'
    echo "}"; } > "$f"
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=io.github.peldeto.futon
P
