// Stand-in for MVPArms' com.jess.arms.http.imageloader.glide.BlurTransformation (not served here),
// its Glide blur transformation. The app only uses the class itself (its name as a cache id), so
// the class carries no members.
package com.jess.arms.http.imageloader.glide;

public class BlurTransformation {
}
