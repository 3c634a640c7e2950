#!/bin/sh
# Generates the R classes and the resource package with Debian's aapt
# (apt-get install aapt android-framework-res).
#
#   tools/gen-r.sh [AAR_DIR]
#
# AAR_DIR (default target/aars) holds the AARs the build copied. The res/ of each one is linked
# after src/main/res, and every AAR with resources gets its own R class (an AAR's classes.jar has
# none), so AppCompat and Compose find theirs.
#
# Writes:
#   target/generated-sources/r/**/R.java   R of the app package (from the manifest) and of
#                                          APP_R_PACKAGES and the AARs' packages, same ids in all
#   target/r/resources.ap_                 manifest, compiled res and assets, for Robolectric
#                                          (android_resource_apk)
set -eu

cd "$(dirname "$0")/.."

AAR_DIR=${1:-target/aars}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
JAVA_OUT=target/generated-sources/r
APK_OUT=target/r
AAR_RES=target/aar-res

# Packages whose R the sources import besides the manifest package (com.ralvilin.production).
APP_R_PACKAGES="app events com.garmin.health com.garmin.android.framework.util"

command -v aapt >/dev/null || { echo "gen-r.sh: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "gen-r.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$JAVA_OUT" "$APK_OUT" "$AAR_RES"
mkdir -p "$JAVA_OUT" "$APK_OUT" "$AAR_RES"

packages=$(echo $APP_R_PACKAGES | tr ' ' ':')
res_args=""
if [ -d "$AAR_DIR" ]; then
    for aar in "$AAR_DIR"/*.aar; do
        [ -f "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$AAR_RES/$name"
        mkdir -p "$dir"
        unzip -qo "$aar" 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
        # An AAR needs an R class when its R.txt lists any resource (its own or its deps').
        [ -s "$dir/R.txt" ] || continue
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
        # The old support libraries repeat androidx's resources (with clashing attribute formats)
        # and no source uses them: their R is still generated, their res/ is not linked.
        case "$pkg" in android.support.*) continue ;; esac
        if [ -d "$dir/res" ]; then
            # aapt writes ids as <item type="id">, not the <id> tag of newer tools.
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            # android:lStar (API 31) is unknown to that framework-res: drop it here and put it back
            # into the R classes below.
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
            # The framework-res aapt links against is API 29: drop the qualifier folders of later
            # API levels (v30+), whose values name framework attributes it doesn't know.
            find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' \
                -exec rm -rf {} +
            res_args="$res_args -S $dir/res"
        fi
    done
else
    echo "gen-r.sh: no $AAR_DIR, generating without AAR resources" >&2
fi

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res $res_args \
    -A src/main/assets \
    -I "$FRAMEWORK" \
    -J "$JAVA_OUT" \
    --extra-packages "$packages" \
    -F "$APK_OUT/resources.ap_"

# Put android:lStar (0x01010647) back into androidx.core's ColorStateListItem styleable, in id
# order after android:alpha; the two app attributes after it move up by one.
for r in $(find "$JAVA_OUT" -name R.java); do
    sed -i \
        -e '/int\[\] ColorStateListItem = {/{n;s/0x0101031f, 0x7f/0x0101031f, 0x01010647, 0x7f/}' \
        -e 's/\(int ColorStateListItem_alpha = \)2;/\13;/' \
        -e 's/\(int ColorStateListItem_lStar = \)3;/\14;\n        public static final int ColorStateListItem_android_lStar = 2;/' \
        "$r"
done
if [ -n "$res_args" ] && ! grep -q 'ColorStateListItem_android_lStar = 2;' "$JAVA_OUT/com/ralvilin/production/R.java"; then
    echo "gen-r.sh: could not restore android:lStar in ColorStateListItem" >&2
    exit 1
fi

echo "gen-r.sh: R for com.ralvilin.production:$packages in $JAVA_OUT, resources in $APK_OUT/resources.ap_"

# Robolectric reads the resource package from com/android/tools/test_config.properties on the
# test class path (surefire adds target/robolectric-config).
mkdir -p target/robolectric-config/com/android/tools
cat > target/robolectric-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$APK_OUT/resources.ap_
android_custom_package=com.ralvilin.production
PROPS
