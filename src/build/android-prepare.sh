#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources, after maven-dependency-plugin has
# copied every AAR to target/aar-files/main/ (compile/runtime scope) and
# target/aar-files/test/ (test-only scope, e.g. androidx.test:monitor).
#  0. unpacks each AAR to target/aar/{main,test}/<groupId.artifactId-version>/;
#  1. puts each AAR's classes.jar and libs/*.jar on the class path by extracting
#     them into target/classes (main) or target/test-classes (test-only);
#  2. links src/main/res + every AAR's res/ with aapt v1 against Android 10's
#     framework-res.apk -> target/android/resources.ap_ and R.java for the app
#     package and every AAR package (--extra-packages);
#  3. writes com/android/tools/test_config.properties (into target/classes, so it is
#     on the class path of tests and of the program start), which Robolectric reads
#     to find the manifest, the resources apk and the R package.
set -euo pipefail

BASEDIR=$1            # ${project.basedir}
OUT=$2                # ${project.build.directory}
APP_PACKAGE=$3        # the app's package (R class package)
EXTRA_R=${4:-}        # more R packages, colon-separated (for code that reads another package's R)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  # Debian's aapt v1 (Android 10) + framework-res.apk (API 29); installed here when we are root
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1 && [ "${ANDROID_PREPARE_NO_APT:-0}" != 1 ]; then
    echo "android-prepare: installing aapt android-framework-res with apt-get" >&2
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >&2
    AAPT=aapt; FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
  fi
  if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
    echo "aapt or $FRAMEWORK_RES missing: run 'apt-get update && apt-get install -y aapt android-framework-res'" >&2
    exit 1
  fi
fi

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/r
APK=$OUT/android/resources.ap_
mkdir -p "$OUT/classes" "$OUT/test-classes" "$GEN" "$OUT/android"
exec 9>"$OUT/android/.lock" && flock 9   # one build at a time in this target/

unzip_to() {   # $1 = zip file, $2 = folder (unzip when present, else the JDK's jar)
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    local abs; abs=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
    (cd "$2" && jar xf "$abs")
  fi
}

# 0. unpack the AARs ---------------------------------------------------------------
for scope in main test; do
  for f in "$OUT/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    [ -d "$OUT/aar/$scope/$(basename "$f" .aar)" ] && continue
    unzip_to "$f" "$OUT/aar/$scope/$(basename "$f" .aar)"
  done
done

# 1. AAR classes -> class path ---------------------------------------------------
extract_classes() {   # $1 = folder of unpacked AARs, $2 = class output folder
  [ -d "$1" ] || return 0
  local dest; dest=$(cd "$2" && pwd)
  for aar in "$1"/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip_to "$jar" "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}
extract_classes "$OUT/aar/main" "$OUT/classes"
extract_classes "$OUT/aar/test" "$OUT/test-classes"

# 2. aapt ------------------------------------------------------------------------
RES_ARGS=(-S "$BASEDIR/src/main/res")
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")
PACKAGES=()
for aar in "$OUT"/aar/main/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    RES_ARGS+=(-S "${aar}res")
  fi
  # an R class is needed for every library whose code may reference resources
  if [ -n "$pkg" ] && [ -s "$aar/R.txt" ]; then PACKAGES+=("$pkg"); fi
  [ -d "$aar/assets" ] && ASSET_ARGS+=(-A "${aar}assets")
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" ${EXTRA_R//:/ } | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

rm -rf "$GEN.new" && mkdir -p "$GEN.new"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN.new" \
  -F "$APK"

# R.java files change only when their content does (a parallel javac may be reading them)
(cd "$GEN.new" && find . -name '*.java') | while read -r f; do
  cmp -s "$GEN.new/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$GEN.new/$f" "$GEN/$f.tmp" && mv "$GEN/$f.tmp" "$GEN/$f"; }
done

# 3. Robolectric's build-system properties -----------------------------------------
#    Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys from
#    /com/android/tools/test_config.properties; assets are served from the apk (-A above).
PROPS_DIR=$OUT/classes/com/android/tools
mkdir -p "$PROPS_DIR"
cat > "$PROPS_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prepare: linked $((${#RES_ARGS[@]} / 2)) res folders, R for ${#PACKAGES[@]} library packages"
