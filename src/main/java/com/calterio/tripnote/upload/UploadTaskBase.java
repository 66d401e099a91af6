/*
 * Empty base type that UploadQueue extends; it adds no state or behaviour.
 */
package com.calterio.tripnote.upload;

abstract class UploadTaskBase {
}
