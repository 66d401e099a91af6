/*
 * Callback that receives each image chosen for a publish editor section.
 */
package com.calterio.tripnote.activity.publish;

interface ImageSelectListener {

    public void onImageSelected(ImageItem picItem);

}
