/*
 * Joins the r_2 and q_2 contracts into one type with no members of its own.
 */
package com.arkivanov.decompose.router.stack;

public interface n_2<C> extends r_2<C>, q_2<C> {
}
