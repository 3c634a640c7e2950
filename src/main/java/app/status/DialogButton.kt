package app.status

/** A dialog button: the label it shows. */
interface DialogButton {
    fun buttonLabel(): ButtonLabel
}
