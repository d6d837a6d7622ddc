// XMQRCode, the global that the client's XMQRCode binding (widgets/offlinepos) constructs: it paints
// a QR code into a page element as an image, with qrcode.js (qrcode-generator 1.4.4, MIT) beside
// this file.
function XMQRCode(targetElementId, sizeLimitPixels, marginPixels) {
  this.targetElementId = targetElementId;
  this.sizeLimitPixels = sizeLimitPixels;
  this.marginPixels = marginPixels;
  // the image's width and height once shown
  this.actualSizePixels = 0;
}

XMQRCode.prototype.show = function(data) {
  var qr = qrcode(0, "M");
  qr.addData(data);
  qr.make();
  var modules = qr.getModuleCount();
  var cellSize = Math.max(1, Math.floor((this.sizeLimitPixels - 2 * this.marginPixels) / modules));
  this.actualSizePixels = modules * cellSize + 2 * this.marginPixels;
  document.getElementById(this.targetElementId).innerHTML = qr.createImgTag(cellSize, this.marginPixels, "QR code");
};
