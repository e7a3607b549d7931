/*
 * Callback the host implements to learn which projects page is selected.
 */
package com.belroVo.projects.listners

public interface ProjectsCommunicator {
    public fun selectorView(position : Int)
}
