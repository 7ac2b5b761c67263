#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency into <build>/aar-files/.  Does what Gradle's Android
# plugin would do and Maven cannot:
#   1. unpacks each AAR into <build>/aars/<name>/ and puts its classes.jar (and libs/*.jar)
#      on the class path by unzipping them into <build>/classes (which is on the compile and
#      the test class path);
#   2. runs Debian's aapt (v1) over the app's res/ plus every AAR's res/, generating R.java
#      for the app package and for every library package, and a resources apk that holds the
#      compiled resources, the binary manifest and the assets (AARs' assets/ merged under the
#      app's src/main/assets; Robolectric reads assets only from inside that apk);
#   3. writes com/android/tools/test_config.properties into <build>/test-classes so that
#      Robolectric (binary resources mode) finds the manifest and that apk.
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail

BASEDIR=$(cd "${1:?usage: android-prepare.sh BASEDIR BUILD_DIR APP_PACKAGE}" && pwd)
BUILD=${2:?build dir}
APP_PACKAGE=${3:?app package}
mkdir -p "$BUILD"
BUILD=$(cd "$BUILD" && pwd)

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR_FILES=$BUILD/aar-files
AARS=$BUILD/aars
ASSETS=$BUILD/merged-assets
CLASSES=$BUILD/classes
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
TEST_CONFIG=$BUILD/test-classes/com/android/tools/test_config.properties

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prepare: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# 1. AAR classes -> target/classes -----------------------------------------------------
mkdir -p "$CLASSES"
res_dirs=()
packages=()
shopt -s nullglob
rm -rf "$AARS" "$ASSETS"
mkdir -p "$ASSETS"
for file in "$AAR_FILES"/*.aar; do
  aar=$AARS/$(basename "$file" .aar)
  mkdir -p "$aar"
  unzip -qo "$file" -d "$aar"
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$aar/assets" ]; then cp -R "$aar/assets/." "$ASSETS/"; fi
  has_res=
  if [ -d "$aar/res" ] && [ -n "$(find "$aar/res" -type f -print -quit)" ]; then
    res_dirs+=("$aar/res")
    has_res=1
  fi
  # AARs ship no R class: give every library that has resources or symbols (R.txt) one
  if [ -n "$has_res" ] || [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
  fi
done
shopt -u nullglob
if [ -d "$APP_ASSETS" ]; then cp -R "$APP_ASSETS/." "$ASSETS/"; fi

# 2. aapt: R.java for app + library packages, resources apk (resources.arsc, res/, assets/)
rm -rf "$GEN"
mkdir -p "$GEN"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
args=(package -f -m --auto-add-overlay
      -M "$MANIFEST"
      -I "$FRAMEWORK_RES"
      -J "$GEN"
      -F "$APK"
      -A "$ASSETS"
      -S "$APP_RES")                      # first -S wins: the app overrides libraries
for d in "${res_dirs[@]}"; do args+=(-S "$d"); done
if [ -n "$extra" ]; then args+=(--extra-packages "$extra"); fi
echo "android-prepare: $AAPT ${args[*]}"
"$AAPT" "${args[@]}"

# 3. Robolectric build-system config (binary resources mode reads these three keys)
mkdir -p "$(dirname "$TEST_CONFIG")"
cat > "$TEST_CONFIG" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prepare: wrote $APK and $TEST_CONFIG"
