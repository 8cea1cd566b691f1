#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# has copied every AAR dependency to target/aars/<artifactId>-<version>.aar.
#  1. unzips each AAR to target/aars/<artifactId>-<version>/ and its classes.jar (and libs/*.jar)
#     into target/classes
#  2. runs Debian's aapt once (with the app's assets): R.java for the app package + every library package that has
#     resources (--extra-packages), and the compiled resource package target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
# Usage: build-res.sh <project basedir> <build directory> <app package> [extra own packages, colon separated]
set -euo pipefail
BASE=$1 OUT=$2 APP_PKG=$3 OWN_EXTRA=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "build-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "build-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$GEN" "$APK"
mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

res_args=(-S "$BASE/src/main/res")
pkgs=()
if [ -n "$OWN_EXTRA" ]; then pkgs+=("$OWN_EXTRA"); fi
for aar in "$AARS"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$OUT/classes"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-isms in AAR values that aapt v1 rejects:
    #  <id name="x"/>                        -> <item type="id" name="x"/>   ("Found tag id where item is expected")
    #  <attr name="android:x" format="..."/> -> drop format   ("Attribute "android:x" has already been defined")
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    #  forward references "@id/x" (x defined later with @+id) -> "@+id/x"   ("No resource found that matches the given name")
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  # a library needs an R class only if it declares resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" -A "$BASE/src/main/assets" \
  -J "$GEN" -F "$APK" \
  --custom-package "$APP_PKG" --extra-packages "$extra"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "build-res.sh: $(find "$GEN" -name R.java | wc -l) R classes, $(( ${#res_args[@]} / 2 )) res dirs, $APK"
