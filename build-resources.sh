#!/bin/sh
# Run by Maven at generate-sources, with the build directory as its argument. Unpacks the AAR
# libraries that maven-dependency-plugin copied (classes onto the main or test class path), then
# compiles the app's resources and the libraries' with Debian's aapt into R classes and the binary
# resources that Robolectric loads.
set -e
target=$1
app=$(dirname "$0")/src/main
res="-S $app/res"
packages=""
for scope in main test; do
    classes=$target/classes
    [ $scope = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aars/$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
        done
        if [ $scope = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res="$res -S $dir/res"
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay $res --extra-packages "${packages#:}" \
    -M "$app/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
