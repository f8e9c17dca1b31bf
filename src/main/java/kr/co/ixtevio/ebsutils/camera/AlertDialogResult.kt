package kr.co.ixtevio.ebsutils.camera

/** What the user did with an alert dialog (see ExtKt.showAlertDialog): one of the AlertDialog*Result types. */
sealed interface AlertDialogResult
