package app.status

/** The dialog the root store keeps (the app update prompt); the same type as DialogSpec. */
typealias DialogModel<Intent> = DialogSpec<Intent>
