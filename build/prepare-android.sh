#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, resources for aapt), then builds R for the app's
# packages and every library package in one id space, and the resource apk that Robolectric loads.
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-res $T/generated-sources/r; mkdir -p $T/classes $T/aar-res $T/generated-sources/r
aapt dump resources $FW 2>/dev/null | grep -oE "android:attr/[A-Za-z_0-9]+" | sed 's#android:attr/##' | sort -u > $T/framework-attrs.txt
S=(); P=(com.allalin.articlelibrary com.allalin.pageslibrary com.allalin.pdflibrary)
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d $T/aar-res/$n 2>/dev/null && (cd $T/classes && unzip -qqo ../aar-res/$n/classes.jar -x 'META-INF/MANIFEST.MF' 2>/dev/null || true) || true
  if unzip -Z1 "$aar" 'res/*' >/dev/null 2>&1; then
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d $T/aar-res/$n
    S+=(-S $T/aar-res/$n/res); P+=($(grep -oE 'package="[^"]+"' $T/aar-res/$n/AndroidManifest.xml | cut -d'"' -f2))
  fi
done
python3 build/fixres.py $T/aar-res $T/framework-attrs.txt
pk=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -I $FW \
  --custom-package com.allalin.twixlreader -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$pk"
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.allalin.twixlreader\n' \
  "$PWD/$T/resources.apk" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
