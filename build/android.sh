#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that Maven gathered (their classes
# go beside the project's, the test ones beside the tests'), runs aapt once over the project's and
# the AARs' resources (R sources and the resource apk that Robolectric loads), and builds the native
# wallet-core stand-in stubs/gojni.c into target/native/libgojni.so.
set -euo pipefail
target=$1
java_home=$2
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes" "$target/unpacked" "$target/generated-sources/r" "$target/native"
res=()
packages=()
for kind in aars test-aars; do
    out=$target/classes
    [ "$kind" = test-aars ] && out=$target/test-classes
    for aar in "$target/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
        if [ "$kind" = aars ] && [ -d "$dir/res" ]; then
            # aapt v1 refuses <id name="x"/> inside values files.
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
            res+=(-S "$dir/res")
            [ -f "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" -S src/main/res "${res[@]}" \
    ${extra:+--extra-packages "$extra"}

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" stubs/gojni.c \
    -o "$target/native/libgojni.so"
