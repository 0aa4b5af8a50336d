package com.sylero.app.services.model

/**
 * A sub-region inside an APIRegion; nothing reads its fields.
 */
class APISubRegion
