#!/bin/bash
# Unpacks the aar libraries that Maven copied to target/aar, puts their classes beside the app's,
# and has aapt write R.java (app and libraries) and target/resources.ap_, which Robolectric loads.
set -e
cd target/aar
res= extra=
for aar in *.aar; do
    name=${aar%.aar}
    mkdir -p "$name"
    unzip -qo "$aar" -d "$name"
    unzip -qo "$name/classes.jar" -d ../classes
    if [ -n "$(ls -A "$name/res" 2>/dev/null)" ]; then
        res="$res -S target/aar/$name/res"
        extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$name/AndroidManifest.xml" | head -1)"
    fi
done
cd ../..
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    ${extra:+--extra-packages ${extra#:}} -F target/resources.ap_
