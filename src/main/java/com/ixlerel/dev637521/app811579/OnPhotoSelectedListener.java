/*
 * Tells a listener the position of the photo the user picked.
 */
package com.ixlerel.dev637521.app811579;

public interface OnPhotoSelectedListener {

    void onPhotoSelected(int position);
}
