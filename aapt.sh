#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (main: the app's, test: Robolectric's) and
# puts the classes of each classes.jar on the class paths (target/classes, target/test-classes).
# Then links the app's resources with the AARs' resources with aapt: this writes the libraries'
# R classes and the resource table (resources.ap_) that Robolectric reads. The app's own R is the
# committed src/main/java/com/example/topmobilerepair/R.java; res/values/public.xml keeps its ids.
set -euo pipefail
target=$1
gen=$target/generated-sources/aapt
rm -rf "$gen" "$target/aar" && mkdir -p "$gen" "$target/aar" "$target/classes" "$target/test-classes"
res=() packages=()
for scope in main test; do
    classes=$target/classes
    [ $scope = test ] && classes=$target/test-classes
    for file in "$target/aar-files/$scope"/*.aar; do
        lib=$target/aar/$(basename "$file" .aar)
        unzip -q -o "$file" -d "$lib"
        [ -f "$lib/classes.jar" ] && unzip -q -o "$lib/classes.jar" -d "$classes"
        if [ $scope = main ] && [ -d "$lib/res" ]; then
            res+=(-S "$lib/res")
            packages+=("$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
rm -r "$gen/com/example/topmobilerepair"
