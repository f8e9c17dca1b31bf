/*
 * A singleton result with no data, so every use is the same instance.
 */
package kr.co.ixtevio.ebsutils.camera

object AlertDialogCancelResult : AlertDialogResult
