package com.garmin.health

class FileTransferException(msg: String) : Exception(msg)
