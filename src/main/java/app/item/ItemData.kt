package app.item

/** An item that ItemRepository loads; its callers read no member of it. */
interface ItemData
