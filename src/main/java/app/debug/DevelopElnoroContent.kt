/*
 * Renders a debug screen that shows a device develop component's state and turns button taps into
 * store actions. Data flows one way: the component's states value is observed with
 * subscribeAsState, and each recomposition shows the scanned device, the paired device and the
 * connection status as their toString text, skipping any that are null. Control flows the other
 * way: each button's onClick passes exactly one DeviceDevelopAction to component.dispatch. The
 * screen keeps no state of its own and puts no order on the actions, so any button can be pressed
 * at any time.
 */
package app.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import apimodel.DeviceFeature
import develop.store.DeviceDevelopComponent
import develop.store.DeviceDevelopStore.DeviceDevelopAction

/**
 * Debug panel for a Elnoro device.
 * Shows the scanned device, the paired device and the connection state,
 * and offers buttons that dispatch store actions.
 */
@Composable
fun DevelopElnoroContent(component: DeviceDevelopComponent) {
    // subscribeAsState turns the component's Decompose Value into Compose State. Reading it
    // through the by delegate registers a dependency, so each new store state recomposes this
    // function, and the subscription lasts only while this composable is in the composition.
    val state by component.states.subscribeAsState()

    // The outer column stacks every section from the top and aligns them to the start edge. It
    // gets no size modifier, so its size comes from the parent's constraints and its children.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The height is fixed at 30dp whatever the text length is, so a long device description
        // does not push the buttons below it further down.
        Box(
            modifier = Modifier
                .padding(5.dp)
                .fillMaxWidth()
                .height(30.dp),
        ) {
            Column(Modifier.align(Alignment.CenterStart)) {
                // When no device has been scanned (null), nothing is drawn here and the 30dp box
                // stays blank.
                state.scannedDevice?.let { Text(it.toString()) }
            }
        }

        // Each button here applies height(50.dp) before padding(5.dp). The 50dp therefore includes
        // the padding, and the visible button is 40dp tall with a 5dp gap on every side. The
        // buttons below use the same sizing.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each tap dispatches a plain action object with no arguments. Whatever the action
            // does happens in the store, and the result shows up here only through the next state.
            Button(
                onClick = { component.dispatch(DeviceDevelopAction.Reset) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(5.dp),
                content = { Text("Reset") },
            )

            Button(
                onClick = { component.dispatch(DeviceDevelopAction.Load) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(5.dp),
                content = { Text("Load") },
            )

            Button(
                onClick = { component.dispatch(DeviceDevelopAction.ScanStart) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(5.dp),
                content = { Text("Scan start") },
            )

            Button(
                onClick = { component.dispatch(DeviceDevelopAction.Clear) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(5.dp),
                content = { Text("Clear") },
            )
        }

        // This 55dp box holds up to three lines: a fixed "Paired Device" label, then the paired
        // device, then the connection status.
        Box(
            modifier = Modifier
                .padding(3.dp)
                .fillMaxWidth()
                .height(55.dp),
        ) {
            Column(Modifier.align(Alignment.CenterStart)) {
                Text("Paired Device")
                // The paired device and the connection status are each omitted when null, so the
                // label can appear alone or with only one of the two values.
                state.pairedDevice?.let { Text(it.toString()) }
                state.connectionStatus?.let { Text(it.toString()) }
            }
        }

        // This section holds the connection and session controls, laid out as a mix of rows and
        // columns.
        Column {
            // Both buttons use weight(1f), so they split the row's width equally. weight only
            // exists in RowScope and ColumnScope, so these buttons must stay direct children of
            // the Row.
            Row {
                // The red background only colours this button and changes nothing about the action
                // it sends.
                Button(
                    onClick = { component.dispatch(DeviceDevelopAction.ScanStop) },
                    modifier = Modifier
                        .weight(1f)
                        .height(50.dp)
                        .padding(5.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Red),
                    content = { Text("Scan stop") },
                )

                // The green background is set the same way as the red one on Scan stop and is
                // purely visual.
                Button(
                    onClick = { component.dispatch(DeviceDevelopAction.Disconnect) },
                    modifier = Modifier
                        .weight(1f)
                        .height(50.dp)
                        .padding(5.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Green),
                    content = { Text("Disconnect") },
                )
            }

            // The button is labelled "Sync" but dispatches Subscribe, so the label is the only
            // link between the text on screen and this action.
            Button(
                onClick = { component.dispatch(DeviceDevelopAction.Subscribe) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(5.dp),
                content = { Text("Sync") },
            )

            // Two columns with equal weight sit side by side, each taking half of the width.
            Row {
                Column(Modifier.weight(1f)) {
                    // fillMaxWidth lets this nested row span the left column. Its two weighted
                    // buttons then each get half of that column, which is a quarter of the full
                    // width.
                    Row(Modifier.fillMaxWidth()) {
                        Button(
                            onClick = { component.dispatch(DeviceDevelopAction.Start) },
                            modifier = Modifier
                                .weight(1f)
                                .height(50.dp)
                                .padding(5.dp),
                            content = { Text("Start") },
                        )

                        Button(
                            onClick = { component.dispatch(DeviceDevelopAction.Stop) },
                            modifier = Modifier
                                .weight(1f)
                                .height(50.dp)
                                .padding(5.dp),
                            content = { Text("Stop") },
                        )
                    }

                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Refresh) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Refresh") },
                    )

                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Save) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Save") },
                    )

                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Select) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Select") },
                    )

                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Deselect) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Deselect") },
                    )

                    // This always sends UnsubscribeSystemState with DeviceFeature.FreeFall. No
                    // other feature can be chosen from this screen.
                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.UnsubscribeSystemState(systemState = DeviceFeature.FreeFall)) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Unsubscribe system state") },
                    )
                }

                // The right column stacks full-width buttons for Unsubscribe, Pair, Connect and
                // Unpair. Its width matches the left column because both use weight(1f).
                Column(Modifier.weight(1f)) {
                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Unsubscribe) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Unsubscribe") },
                    )

                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Pair) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Pair") },
                    )

                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Connect) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Connect") },
                    )

                    Button(
                        onClick = { component.dispatch(DeviceDevelopAction.Unpair) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(5.dp),
                        content = { Text("Unpair") },
                    )
                }
            }
        }
    }
}
