/*
 * Defines an IllegalStateException with the fixed message "Client already closed" and an optional
 * cause.
 */
package app.client

class ClientAlreadyClosedException(
    override val cause: Throwable? = null
) : IllegalStateException("Client already closed")
