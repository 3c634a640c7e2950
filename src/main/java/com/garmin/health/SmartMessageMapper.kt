/*
 * Converts between single protobuf request, response and notification messages and the Smart
 * envelope, which carries each one inside a service message attached as a Smart extension. wrap
 * takes a message builder, sets it into the matching service and attaches that service to a new
 * Smart. unwrap goes the other way: it finds the first present service extension and returns the
 * first inner message set in it. registerExtensions fills an ExtensionRegistryLite so that a
 * parsed Smart exposes those service extensions to unwrap, and classify maps a message, such as
 * one unwrap returned, to a TransferKind. The object keeps no state of its own, so the only
 * ordering need is that the registry is filled before Smart bytes are parsed with it.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIConnectIQInstalledApps.ConnectIQInstalledAppsService
import com.garmin.proto.generated.GDIConnectIQInstalledApps.DeleteAppRequest
import com.garmin.proto.generated.GDIConnectIQInstalledApps.DeleteAppResponse
import com.garmin.proto.generated.GDIConnectIQInstalledApps.GetInstalledAppsRequest
import com.garmin.proto.generated.GDIConnectIQInstalledApps.GetInstalledAppsResponse
import com.garmin.proto.generated.GDIConnectIQInstalledApps.LaunchAppRequest
import com.garmin.proto.generated.GDIConnectIQInstalledApps.LaunchAppResponse
import com.garmin.proto.generated.GDIConnectIQInstalledApps.UpdateInstalledAppsRequest
import com.garmin.proto.generated.GDIConnectIQInstalledApps.UpdateInstalledAppsResponse
import com.garmin.proto.generated.GDIConnectIQInstalledAppsExtension
import com.garmin.proto.generated.GDICore.CoreService
import com.garmin.proto.generated.GDICore.SyncRequest
import com.garmin.proto.generated.GDICore.SyncResponse
import com.garmin.proto.generated.GDICoreExtension
import com.garmin.proto.generated.GDIDataTransferExtension
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadResponse
import com.garmin.proto.generated.GDIDataTransferProto.DataTransferService
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadCanceledNotification
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadResponse
import com.garmin.proto.generated.GDIDataTransferProto.InitiateDataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.InitiateDataUploadResponse
import com.garmin.proto.generated.GDIDeviceStatus.DeviceStatusService
import com.garmin.proto.generated.GDIDeviceStatus.RemoteDeviceBatteryStatusChangedNotification
import com.garmin.proto.generated.GDIDeviceStatus.RemoteDeviceBatteryStatusRequest
import com.garmin.proto.generated.GDIDeviceStatus.RemoteDeviceBatteryStatusResponse
import com.garmin.proto.generated.GDIDeviceStatusExtension
import com.garmin.proto.generated.GDIGarminConnect
import com.garmin.proto.generated.GDIGarminConnect.CutWellnessFilesRequest
import com.garmin.proto.generated.GDIGarminConnect.CutWellnessFilesResponse
import com.garmin.proto.generated.GDIGarminConnectExtension
import com.garmin.proto.generated.GDIHSAData.HSADataService
import com.garmin.proto.generated.GDIHSAData.HSAFeaturesRequest
import com.garmin.proto.generated.GDIHSAData.HSAFeaturesResponse
import com.garmin.proto.generated.GDIHSAData.HSAFileXferNotification
import com.garmin.proto.generated.GDIHSAData.HSAFileXferRequest
import com.garmin.proto.generated.GDIHSAData.HSAFitFileCompressionRequest
import com.garmin.proto.generated.GDIHSAData.HSAFitFileCompressionResponse
import com.garmin.proto.generated.GDIHSAData.HSAFitLogCapabilitiesRequest
import com.garmin.proto.generated.GDIHSAData.HSAFitLogCapabilitiesResponse
import com.garmin.proto.generated.GDIHSAData.HSAFitLogConfigRequest
import com.garmin.proto.generated.GDIHSAData.HSAFitLogConfigResponse
import com.garmin.proto.generated.GDIHSAData.HSAGenericRequest
import com.garmin.proto.generated.GDIHSAData.HSAGenericResponse
import com.garmin.proto.generated.GDIHSADataExtension
import com.garmin.proto.generated.GDIRealtimeSettingsExtension
import com.garmin.proto.generated.GDIRealtimeSettingsProto.CompositionRequest
import com.garmin.proto.generated.GDIRealtimeSettingsProto.RealtimeSettingsService
import com.garmin.proto.generated.GDIRealtimeSettingsProto.SettingsChangeRequest
import com.garmin.proto.generated.GDISimpleSetup.AlternateModeRequest
import com.garmin.proto.generated.GDISimpleSetup.AlternateModeResponse
import com.garmin.proto.generated.GDISimpleSetup.SimpleSetupService
import com.garmin.proto.generated.GDISimpleSetup.SupportedFeaturesListRequest
import com.garmin.proto.generated.GDISimpleSetup.SupportedFeaturesListResponse
import com.garmin.proto.generated.GDISimpleSetupExtension
import com.garmin.proto.generated.GDISmartProto.Smart

import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.MessageLite

internal object SmartMessageMapper {

    /**
     * Matches on the exact runtime class by comparing it with the class of each type's default
     * instance; generated message classes are final, so class equality is enough. A null message
     * makes lite?.javaClass null, which equals no branch and gives UNKNOWN. Every other type also
     * gives UNKNOWN, including responses such as DataUploadResponse and DataDownloadResponse.
     */
    fun classify(lite: MessageLite?): TransferKind {
        return when (lite?.javaClass) {
            // HSAFileXferNotification is the only HSA type with its own kind; HSAFileXferRequest
            // and every other HSA message fall through to UNKNOWN.
            HSAFileXferNotification.getDefaultInstance().javaClass -> TransferKind.FILE_TRANSFER_NOTIFICATION

            // Upload and download requests map one to one. InitiateDataUploadRequest is a
            // different class, so it gives UNKNOWN, not UPLOAD_REQUEST.
            DataUploadRequest.getDefaultInstance().javaClass -> TransferKind.UPLOAD_REQUEST
            DataDownloadRequest.getDefaultInstance().javaClass -> TransferKind.DOWNLOAD_REQUEST
            // The upload-canceled notification is reported as CANCEL_REQUEST even though its type
            // is a notification, not a request.
            DataUploadCanceledNotification.getDefaultInstance().javaClass -> TransferKind.CANCEL_REQUEST

            else -> TransferKind.UNKNOWN
        }
    }

    /**
     * Picks a branch by comparing the builder's exact class with a fresh builder of each supported
     * type. Branches are tried top to bottom and the first equal class wins, but each branch tried
     * before it creates one throwaway builder. An unmatched type returns null rather than
     * throwing, so callers must handle null. Example: an HSAFeaturesRequest.Builder fails the
     * Core, DeviceStatus, ConnectIQ and RealtimeSettings tests and lands in the HSA group. The
     * result is a Smart whose hsaDataService extension holds the built request. The Suppress
     * annotation only silences the lint rule named in it.
     */
    @Suppress("ComplexMethod")
    fun wrap(lowestMessage: MessageLite.Builder): Smart? = when (lowestMessage.javaClass) {
        // Every branch follows the same three steps: create an empty service builder, set the one
        // inner field from lowestMessage, then attach the built service to a fresh Smart builder
        // as an extension and build the Smart.
        SyncRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = CoreService.newBuilder()
                // The generated setter that accepts a Builder builds it at once, so changes made
                // to lowestMessage after wrap returns do not reach the Smart. The cast cannot
                // fail, because this branch matched this exact builder class.
                service.setSyncRequest(lowestMessage as SyncRequest.Builder)
                // Inside apply the receiver is the Smart builder, so setExtension targets the
                // envelope. The service is built first because the extension value is a finished
                // message, not a builder.
                setExtension(GDICoreExtension.coreService, service.build())
            }.build()
        }
        // The Core service holds only the sync pair. unwrap checks the response before the
        // request, which matters only if both were ever set.
        SyncResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = CoreService.newBuilder()
                service.setSyncResponse(lowestMessage as SyncResponse.Builder)
                setExtension(GDICoreExtension.coreService, service.build())
            }.build()
        }
        // From here on the casts are to nullable Builder types, but lowestMessage is a non-null
        // parameter, so the setter never receives null.
        RemoteDeviceBatteryStatusRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DeviceStatusService.newBuilder()
                service.setRemoteDeviceBatteryStatusRequest(lowestMessage as RemoteDeviceBatteryStatusRequest.Builder?)
                setExtension(GDIDeviceStatusExtension.deviceStatusService, service.build())
            }.build()
        }
        // The battery-changed notification goes into the same deviceStatusService field group as
        // the battery request and response; only the setter differs.
        RemoteDeviceBatteryStatusChangedNotification.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DeviceStatusService.newBuilder()
                service.setRemoteDeviceBatteryStatusChangedNotification(
                    lowestMessage as RemoteDeviceBatteryStatusChangedNotification.Builder?
                )
                setExtension(GDIDeviceStatusExtension.deviceStatusService, service.build())
            }.build()
        }
        // All three device status types produce a Smart with the same extension, so the receiver
        // tells them apart only by which inner field unwrap finds set.
        RemoteDeviceBatteryStatusResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DeviceStatusService.newBuilder()
                service.setRemoteDeviceBatteryStatusResponse(lowestMessage as RemoteDeviceBatteryStatusResponse.Builder?)
                setExtension(GDIDeviceStatusExtension.deviceStatusService, service.build())
            }.build()
        }
        // The six ConnectIQ installed-app types share connectIqInstalledAppsService. Each call
        // sets exactly one inner field, so a Smart from wrap carries only one of them.
        LaunchAppRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setLaunchAppRequest(lowestMessage as LaunchAppRequest.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        // Launch request and response use separate setters on the same service. Both survive a
        // round trip through unwrap, which checks the request first.
        LaunchAppResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setLaunchAppResponse(lowestMessage as LaunchAppResponse.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        // GetInstalledApps messages are stored under fields whose Java getters carry a doubled get
        // prefix. That is why unwrap reads them as getInstalledAppsRequest and
        // getInstalledAppsResponse.
        GetInstalledAppsRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setGetInstalledAppsRequest(lowestMessage as GetInstalledAppsRequest.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        GetInstalledAppsResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setGetInstalledAppsResponse(lowestMessage as GetInstalledAppsResponse.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        // Delete request and response are wrapped the same way. In unwrap they are checked last
        // among the installed-app fields.
        DeleteAppRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setDeleteAppRequest(lowestMessage as DeleteAppRequest.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        DeleteAppResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setDeleteAppResponse(lowestMessage as DeleteAppResponse.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        // The Kotlin types are named UpdateInstalledApps, while the service setters are
        // setUpdateInstalledAppRequest and setUpdateInstalledAppResponse. unwrap reads them back
        // through the matching updateInstalledApp fields.
        UpdateInstalledAppsRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setUpdateInstalledAppRequest(lowestMessage as UpdateInstalledAppsRequest.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        UpdateInstalledAppsResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = ConnectIQInstalledAppsService.newBuilder()
                service.setUpdateInstalledAppResponse(lowestMessage as UpdateInstalledAppsResponse.Builder?)
                setExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService, service.build())
            }.build()
        }
        // Only the two realtime settings requests have branches here. unwrap also returns
        // CompositionResponse and SettingsChangeResponse, which this method has no branch for and
        // cannot produce.
        CompositionRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = RealtimeSettingsService.newBuilder()
                service.setCompositionRequest(lowestMessage as CompositionRequest.Builder?)
                setExtension(GDIRealtimeSettingsExtension.realtimeSettingsService, service.build())
            }.build()
        }
        // A SettingsChangeRequest builder produces a Smart with realtimeSettingsService holding
        // only settingsChangeRequest.
        SettingsChangeRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = RealtimeSettingsService.newBuilder()
                service.setSettingsChangeRequest(lowestMessage as SettingsChangeRequest.Builder?)
                setExtension(GDIRealtimeSettingsExtension.realtimeSettingsService, service.build())
            }.build()
        }
        // This notification is stored in the hsaFileXferNtfctn field, and unwrap reads it back
        // under that name. classify maps the same type to FILE_TRANSFER_NOTIFICATION.
        HSAFileXferNotification.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFileXferNtfctn(lowestMessage as HSAFileXferNotification.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        // The file transfer request shares hsaDataService with the notification but uses its own
        // field, so classify still returns UNKNOWN for it.
        HSAFileXferRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFileXferRequest(lowestMessage as HSAFileXferRequest.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        // HSA features and generic messages come in request and response pairs. All of them are
        // attached under the single hsaDataService extension.
        HSAFeaturesRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFeaturesRequest(lowestMessage as HSAFeaturesRequest.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAFeaturesResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFeaturesResponse(lowestMessage as HSAFeaturesResponse.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAGenericRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaGenericRequest(lowestMessage as HSAGenericRequest.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAGenericResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaGenericResponse(lowestMessage as HSAGenericResponse.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        // Fit file compression, fit log capabilities and fit log config each come as a request and
        // response pair. Each is wrapped in hsaDataService with its own setter.
        HSAFitFileCompressionRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFitFileCompressionRequest(lowestMessage as HSAFitFileCompressionRequest.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAFitFileCompressionResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFitFileCompressionResponse(lowestMessage as HSAFitFileCompressionResponse.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAFitLogCapabilitiesRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFitLogCapabilitiesRequest(lowestMessage as HSAFitLogCapabilitiesRequest.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAFitLogCapabilitiesResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFitLogCapabilitiesResponse(lowestMessage as HSAFitLogCapabilitiesResponse.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAFitLogConfigRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFitLogConfigRequest(lowestMessage as HSAFitLogConfigRequest.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        HSAFitLogConfigResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = HSADataService.newBuilder()
                service.setHsaFitLogConfigResponse(lowestMessage as HSAFitLogConfigResponse.Builder?)
                setExtension(GDIHSADataExtension.hsaDataService, service.build())
            }.build()
        }
        // Wellness-file cut messages go into the nested Service class of GDIGarminConnect and are
        // attached as garminConnectService, not under any HSA or data transfer extension.
        CutWellnessFilesRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = GDIGarminConnect.Service.newBuilder()
                service.setCutWellnessFilesRequest(lowestMessage as CutWellnessFilesRequest.Builder?)
                setExtension(GDIGarminConnectExtension.garminConnectService, service.build())
            }.build()
        }
        CutWellnessFilesResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = GDIGarminConnect.Service.newBuilder()
                service.setCutWellnessFilesResponse(lowestMessage as CutWellnessFilesResponse.Builder?)
                setExtension(GDIGarminConnectExtension.garminConnectService, service.build())
            }.build()
        }
        // Data transfer groups seven types under dataTransferService: download request and
        // response, upload request and response, the initiate-upload pair, and the upload-canceled
        // notification.
        DataDownloadRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DataTransferService.newBuilder()
                service.setDataDownloadRequest(lowestMessage as DataDownloadRequest.Builder?)
                setExtension(GDIDataTransferExtension.dataTransferService, service.build())
            }.build()
        }
        DataDownloadResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DataTransferService.newBuilder()
                service.setDataDownloadResponse(lowestMessage as DataDownloadResponse.Builder?)
                setExtension(GDIDataTransferExtension.dataTransferService, service.build())
            }.build()
        }
        // After unwrap, classify maps this message type to CANCEL_REQUEST.
        DataUploadCanceledNotification.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DataTransferService.newBuilder()
                service.setDataUploadCanceledNotification(lowestMessage as DataUploadCanceledNotification.Builder?)
                setExtension(GDIDataTransferExtension.dataTransferService, service.build())
            }.build()
        }
        // An upload request wrapped here comes back from unwrap as a DataUploadRequest, which
        // classify reports as UPLOAD_REQUEST.
        DataUploadRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DataTransferService.newBuilder()
                service.setDataUploadRequest(lowestMessage as DataUploadRequest.Builder?)
                setExtension(GDIDataTransferExtension.dataTransferService, service.build())
            }.build()
        }
        DataUploadResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DataTransferService.newBuilder()
                service.setDataUploadResponse(lowestMessage as DataUploadResponse.Builder?)
                setExtension(GDIDataTransferExtension.dataTransferService, service.build())
            }.build()
        }
        // Initiate-upload messages are distinct classes from the plain upload messages, so they
        // need their own branches and setters.
        InitiateDataUploadRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DataTransferService.newBuilder()
                service.setInitiateDataUploadRequest(lowestMessage as InitiateDataUploadRequest.Builder?)
                setExtension(GDIDataTransferExtension.dataTransferService, service.build())
            }.build()
        }
        InitiateDataUploadResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = DataTransferService.newBuilder()
                service.setInitiateDataUploadResponse(lowestMessage as InitiateDataUploadResponse.Builder?)
                setExtension(GDIDataTransferExtension.dataTransferService, service.build())
            }.build()
        }
        SyncRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = CoreService.newBuilder()
                service.setSyncRequest(lowestMessage as SyncRequest.Builder?)
                setExtension(GDICoreExtension.coreService, service.build())
            }.build()
        }
        SyncResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = CoreService.newBuilder()
                service.setSyncResponse(lowestMessage as SyncResponse.Builder?)
                setExtension(GDICoreExtension.coreService, service.build())
            }.build()
        }
        // The Kotlin types are named SupportedFeaturesList, while the service setters and fields
        // are supportedFeatureList; unwrap uses the same singular names.
        SupportedFeaturesListRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = SimpleSetupService.newBuilder()
                service.setSupportedFeatureListRequest(lowestMessage as SupportedFeaturesListRequest.Builder?)
                setExtension(GDISimpleSetupExtension.simpleSetupService, service.build())
            }.build()
        }
        SupportedFeaturesListResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = SimpleSetupService.newBuilder()
                service.setSupportedFeatureListResponse(lowestMessage as SupportedFeaturesListResponse.Builder?)
                setExtension(GDISimpleSetupExtension.simpleSetupService, service.build())
            }.build()
        }
        // Alternate mode request and response round-trip through simpleSetupService. unwrap checks
        // them before the feature list pair.
        AlternateModeRequest.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = SimpleSetupService.newBuilder()
                service.setAlternateModeRequest(lowestMessage as AlternateModeRequest.Builder?)
                setExtension(GDISimpleSetupExtension.simpleSetupService, service.build())
            }.build()
        }
        AlternateModeResponse.newBuilder().javaClass -> {
            Smart.newBuilder().apply {
                val service = SimpleSetupService.newBuilder()
                service.setAlternateModeResponse(lowestMessage as AlternateModeResponse.Builder?)
                setExtension(GDISimpleSetupExtension.simpleSetupService, service.build())
            }.build()
        }
        else -> null
    }

    /**
     * Returns the single inner message of a Smart, or null. Service extensions are tested in a
     * fixed order: core, realtime settings, device status, installed apps, HSA, data transfer,
     * simple setup, then Garmin Connect. Only the first one present is looked into, even if it has
     * no inner field set and a later service carries one. Example: a Smart that wrap built from a
     * DataUploadRequest.Builder has only dataTransferService. It fails the five earlier tests and
     * returns the built DataUploadRequest.
     */
    @Suppress("ComplexMethod")
    fun unwrap(smart: Smart?): MessageLite? = when {
        // CORE
        smart?.hasExtension(GDICoreExtension.coreService) == true -> {
            // Within a service, fields are checked in the listed order, so if a service ever held
            // more than one, the earlier one is returned. A service with none set gives null.
            when {
                smart.getExtension(GDICoreExtension.coreService).hasSyncResponse() == true -> {
                    smart.getExtension(GDICoreExtension.coreService).syncResponse
                }
                smart.getExtension(GDICoreExtension.coreService).hasSyncRequest() == true -> {
                    smart.getExtension(GDICoreExtension.coreService).syncRequest
                }
                else -> null
            }
        }
        // REALTIME SETTINGS
        smart?.hasExtension(GDIRealtimeSettingsExtension.realtimeSettingsService) == true -> {
            when {
                // Realtime settings covers four messages here, so responses that arrive in a
                // parsed Smart come back as CompositionResponse or SettingsChangeResponse.
                smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService)
                    .hasCompositionRequest() == true -> {
                    smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService).compositionRequest
                }
                smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService)
                    .hasCompositionResponse() == true -> {
                    smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService).compositionResponse
                }
                smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService)
                    .hasSettingsChangeRequest() == true -> {
                    smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService).settingsChangeRequest
                }
                smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService)
                    .hasSettingsChangeResponse() == true -> {
                    smart.getExtension(GDIRealtimeSettingsExtension.realtimeSettingsService).settingsChangeResponse
                }
                else -> null
            }
        }
        // DEVICE STATUS
        smart?.hasExtension(GDIDeviceStatusExtension.deviceStatusService) == true -> {
            when {
                // The battery-changed notification is checked before the battery request and
                // response.
                smart.getExtension(GDIDeviceStatusExtension.deviceStatusService)
                    .hasRemoteDeviceBatteryStatusChangedNotification() == true -> {
                    smart.getExtension(GDIDeviceStatusExtension.deviceStatusService)
                        .remoteDeviceBatteryStatusChangedNotification
                }
                smart.getExtension(GDIDeviceStatusExtension.deviceStatusService)
                    .hasRemoteDeviceBatteryStatusRequest() == true -> {
                    smart.getExtension(GDIDeviceStatusExtension.deviceStatusService).remoteDeviceBatteryStatusRequest
                }
                smart.getExtension(GDIDeviceStatusExtension.deviceStatusService)
                    .hasRemoteDeviceBatteryStatusResponse() == true -> {
                    smart.getExtension(GDIDeviceStatusExtension.deviceStatusService).remoteDeviceBatteryStatusResponse
                }
                else -> null
            }
        }
        // DEVICE INSTALLED APPS
        smart?.hasExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService) == true -> {
            when {
                // The eight installed-app fields are checked in pairs: launch, get, update, then
                // delete, request before response in each pair.
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasLaunchAppRequest() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .launchAppRequest
                }
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasLaunchAppResponse() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .launchAppResponse
                }
                // The getInstalledApps properties map to Java getters that start with getGet. The
                // get in the Kotlin name is part of the field name, not an accessor prefix.
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasGetInstalledAppsRequest() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .getInstalledAppsRequest
                }
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasGetInstalledAppsResponse() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .getInstalledAppsResponse
                }
                // These fields use the singular updateInstalledApp names that wrap's setters also
                // use, so a round trip through both methods matches.
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasUpdateInstalledAppRequest() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .updateInstalledAppRequest
                }
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasUpdateInstalledAppResponse() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .updateInstalledAppResponse
                }
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasDeleteAppRequest() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .deleteAppRequest
                }
                smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                    .hasDeleteAppResponse() == true -> {
                    smart.getExtension(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
                        .deleteAppResponse
                }
                else -> null
            }
        }
        // HSA
        smart?.hasExtension(GDIHSADataExtension.hsaDataService) == true -> {
            when {
                // Twelve HSA messages are checked, starting with the features pair. The ordering
                // decides the result only when more than one is set.
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFeaturesRequest() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFeaturesRequest
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFeaturesResponse() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFeaturesResponse
                }
                // This is the one HSA type that classify gives its own kind,
                // FILE_TRANSFER_NOTIFICATION.
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFileXferNtfctn() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFileXferNtfctn
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFileXferRequest() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFileXferRequest
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFitLogCapabilitiesRequest() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFitLogCapabilitiesRequest
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFitLogCapabilitiesResponse() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFitLogCapabilitiesResponse
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFitLogConfigRequest() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFitLogConfigRequest
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFitLogConfigResponse() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFitLogConfigResponse
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFitFileCompressionRequest() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFitFileCompressionRequest
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaFitFileCompressionResponse() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaFitFileCompressionResponse
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaGenericRequest() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaGenericRequest
                }
                smart.getExtension(GDIHSADataExtension.hsaDataService).hasHsaGenericResponse() == true -> {
                    smart.getExtension(GDIHSADataExtension.hsaDataService).hsaGenericResponse
                }
                else -> null
            }
        }
        // DATA TRANSFER
        smart?.hasExtension(GDIDataTransferExtension.dataTransferService) == true -> {
            when {
                // Seven data transfer messages are checked here. The three that classify
                // recognises are download request, upload-canceled notification and upload
                // request; any of the others gives UNKNOWN there.
                smart.getExtension(GDIDataTransferExtension.dataTransferService).hasDataDownloadRequest() == true -> {
                    smart.getExtension(GDIDataTransferExtension.dataTransferService).dataDownloadRequest
                }
                smart.getExtension(GDIDataTransferExtension.dataTransferService).hasDataDownloadResponse() == true -> {
                    smart.getExtension(GDIDataTransferExtension.dataTransferService).dataDownloadResponse
                }
                // The upload-canceled notification is checked before the upload request and
                // response, so it comes back as a DataUploadCanceledNotification that classify
                // maps to CANCEL_REQUEST.
                smart.getExtension(GDIDataTransferExtension.dataTransferService)
                    .hasDataUploadCanceledNotification() == true -> {
                    smart.getExtension(GDIDataTransferExtension.dataTransferService).dataUploadCanceledNotification
                }
                smart.getExtension(GDIDataTransferExtension.dataTransferService).hasDataUploadRequest() == true -> {
                    smart.getExtension(GDIDataTransferExtension.dataTransferService).dataUploadRequest
                }
                smart.getExtension(GDIDataTransferExtension.dataTransferService).hasDataUploadResponse() == true -> {
                    smart.getExtension(GDIDataTransferExtension.dataTransferService).dataUploadResponse
                }
                // The initiate-upload pair is checked last in this service. Each is returned as
                // its own type and is distinct from DataUploadRequest for classify.
                smart.getExtension(GDIDataTransferExtension.dataTransferService)
                    .hasInitiateDataUploadRequest() == true -> {
                    smart.getExtension(GDIDataTransferExtension.dataTransferService).initiateDataUploadRequest
                }
                smart.getExtension(GDIDataTransferExtension.dataTransferService)
                    .hasInitiateDataUploadResponse() == true -> {
                    smart.getExtension(GDIDataTransferExtension.dataTransferService).initiateDataUploadResponse
                }
                else -> null
            }
        }
        // SIMPLE SETUP
        smart?.hasExtension(GDISimpleSetupExtension.simpleSetupService) == true -> {
            when {
                // The alternate mode pair is checked before the supported feature list pair, the
                // same order as within wrap.
                smart.getExtension(GDISimpleSetupExtension.simpleSetupService)
                    .hasAlternateModeRequest() == true -> {
                    smart.getExtension(GDISimpleSetupExtension.simpleSetupService).alternateModeRequest
                }
                smart.getExtension(GDISimpleSetupExtension.simpleSetupService)
                    .hasAlternateModeResponse() == true -> {
                    smart.getExtension(GDISimpleSetupExtension.simpleSetupService).alternateModeResponse
                }
                // The feature list fields use the singular supportedFeatureList names that wrap's
                // setters also use.
                smart.getExtension(GDISimpleSetupExtension.simpleSetupService)
                    .hasSupportedFeatureListRequest() == true -> {
                    smart.getExtension(GDISimpleSetupExtension.simpleSetupService).supportedFeatureListRequest
                }
                smart.getExtension(GDISimpleSetupExtension.simpleSetupService)
                    .hasSupportedFeatureListResponse() == true -> {
                    smart.getExtension(GDISimpleSetupExtension.simpleSetupService).supportedFeatureListResponse
                }
                else -> null
            }
        }

        // GARMIN_CONNECT
        smart?.hasExtension(GDIGarminConnectExtension.garminConnectService) == true -> {
            // Garmin Connect is tested last, so a Smart that also had any earlier service
            // extension present returns from that earlier service and never reaches this branch.
            when {
                smart.getExtension(GDIGarminConnectExtension.garminConnectService)
                    .hasCutWellnessFilesRequest() == true -> {
                    smart.getExtension(GDIGarminConnectExtension.garminConnectService)
                        .cutWellnessFilesRequest
                }
                smart.getExtension(GDIGarminConnectExtension.garminConnectService)
                    .hasCutWellnessFilesResponse() == true -> {
                    smart.getExtension(GDIGarminConnectExtension.garminConnectService)
                        .cutWellnessFilesResponse
                }
                else -> null
            }
        }
        else -> null
    }

    /**
     * Adds seven service extensions to the given registry. Pass that registry when parsing Smart
     * bytes, so these services appear as extensions on the parsed Smart. The lite runtime keeps an
     * unregistered extension only as unknown field data, and hasExtension does not report it.
     * Smart messages built by wrap hold their extensions directly and need no registry.
     */
    fun registerExtensions(extensionRegistry: ExtensionRegistryLite) {
        // The order of the add calls does not affect lookup, which is keyed by containing type and
        // field number.
        extensionRegistry.add(GDICoreExtension.coreService)
        extensionRegistry.add(GDISimpleSetupExtension.simpleSetupService)
        extensionRegistry.add(GDIDataTransferExtension.dataTransferService)
        extensionRegistry.add(GDIHSADataExtension.hsaDataService)
        extensionRegistry.add(GDIConnectIQInstalledAppsExtension.connectIqInstalledAppsService)
        extensionRegistry.add(GDIDeviceStatusExtension.deviceStatusService)
        extensionRegistry.add(GDIRealtimeSettingsExtension.realtimeSettingsService)
    }

    /**
     * The kinds returned by classify. UNKNOWN covers a null message and every type not matched
     * there.
     */
    enum class TransferKind {
        FILE_TRANSFER_NOTIFICATION,
        UPLOAD_REQUEST,
        DOWNLOAD_REQUEST,
        /**
         * CANCEL_REQUEST is produced only from DataUploadCanceledNotification.
         */
        CANCEL_REQUEST,
        UNKNOWN
    }
}
