#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars, puts their classes on the class
# paths, and runs Debian's aapt once over the app's and the libraries' resources: it writes R.java for the
# app and every library package, the resource apk and the config by which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r

unpack() { # $1 aar, $2 where its classes go
  local d=$T/aar/$(basename "$1" .aar)
  [ -d "$d" ] && return 0
  mkdir -p "$d/x" && unzip -qo "$1" -d "$d/x"
  [ -f "$d/x/classes.jar" ] && unzip -qo "$d/x/classes.jar" -d "$2"
  for j in "$d"/x/libs/*.jar; do # Bugly's r-classes.jar holds ids that clash with the app's
    [ -f "$j" ] && [ "$(basename "$j")" != r-classes.jar ] && unzip -qo "$j" -d "$2"
  done
  if [ -d "$d/x/res" ]; then # aapt 1 rejects three forms that newer AAPT2-built AARs use
    cp -r "$d/x/res" "$d/res"
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do unpack "$a" $T/test-classes; done

res=() pk=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.selvitia.feihua
P
