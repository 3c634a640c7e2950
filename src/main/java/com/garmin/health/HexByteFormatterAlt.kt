package com.garmin.health
