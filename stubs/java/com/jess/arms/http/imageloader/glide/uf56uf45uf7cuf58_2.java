// Stand-in for MVPArms (com.jess.arms, not served here): its Glide blur transformation, under the
// obfuscated name the app uses. The app only uses the class itself (its name as a cache id and in
// instanceof), so the class carries no members.
package com.jess.arms.http.imageloader.glide;

public class uf56uf45uf7cuf58_2 {
}
